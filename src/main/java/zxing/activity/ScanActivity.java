/*
 * Hosts a full-screen QR scanning view and hands its outcome back to the activity that started it
 * for a result. onCreate builds the capture view, and the lifecycle and activity-result callbacks
 * are forwarded to it. The activity is the view's status listener, so each callback from the view
 * stores a result and finishes the activity.
 */
package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import zxing.core.StatusListener;
import zxing.view.CaptureView;

/**
 * 二维码扫描Activity
 * 通过startActivityForResult启动，扫描结果通过setResult返回
 *
 */
public class ScanActivity extends Activity implements StatusListener{
	private CaptureView scanView = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //先去标题
        RelativeLayout rl = new RelativeLayout(this);
        setContentView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        scanView = new CaptureView(this);
        // Passes this activity as the listener, so the view's error and finish callbacks arrive in
        // onError and onFinish below.
        scanView.show(rl, this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        scanView.resumeScanner();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	scanView.pause();
    }
	
	@Override
    protected void onDestroy() {
		// Stops the scanner before the superclass tears the activity down.
		scanView.stop();
		super.onDestroy();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (scanView != null) {
			scanView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	public void onError(int type, String result) {
		// A reported outcome is returned under RESULT_OK with an int "type" extra and a String
		// "result" extra, and then the activity closes.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("result", result);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onFinish() {
		// A plain finish returns RESULT_CANCELED with an empty intent.
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
	
}
