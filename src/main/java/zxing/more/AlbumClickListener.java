/*
 * Opens the system image picker when the album button is tapped, but only if storage read and
 * write permissions are already granted; otherwise it shows a short toast.
 */
package zxing.more;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import zxing.support.PermissionHelper;

class AlbumClickListener implements View.OnClickListener {
	AlbumClickListener(CameraView owner) {
		this.owner = owner;
	}
	
	final CameraView owner;
	
	@Override
	public void onClick(View view) {
		String permissions[] = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    	// This only checks the two permissions and never asks for them, so both must have been
    	// granted from the request made when the panel is shown.
    	if (PermissionHelper.isGranted(owner.activity, permissions)) {
    		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
            	// Request code 1000 marks the pick in the activity's result callback; a device
            	// with no picker ends in the catch below.
            	owner.activity.startActivityForResult(intent, 1000);
            } catch (ActivityNotFoundException e) {
            	Toast.makeText(owner.activity, "打开相册失败", Toast.LENGTH_LONG).show();
            }
    	} else {
			Toast.makeText(owner.activity, "没有存储权限获取图片", Toast.LENGTH_SHORT).show();
    	}
    }
}
