/*
 * Hosts the scanner as a support-library fragment instead of the CaptureView overlay. A listener
 * is taken from the parent fragment or from the host context. onCreate builds a QrScannerView from
 * optional ViewConfigs in the arguments, and onCreateView inflates a layout and starts the scanner
 * in it asynchronously. Later lifecycle, permission and activity-result callbacks reach that
 * controller after the superclass call.
 */
package zxing.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.R;

import zxing.core.StatusListener;
import zxing.core.ViewConfigs;

public class ScannerFragment extends Fragment {
    private Context context;
    private ViewConfigs viewConfigs;
    private QrScannerView controller;

    private StatusListener callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The parent fragment takes precedence over the host context; if neither implements
        // StatusListener, callback stays null and is passed on as null.
        if (getParentFragment() instanceof StatusListener) {
            callback = (StatusListener) getParentFragment();
        } else if (context instanceof StatusListener) {
            callback = (StatusListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments must hold ViewConfigs as a Serializable under this key; with no bundle
            // or no entry, the default constructor is used.
            viewConfigs = (ViewConfigs) bundle.getSerializable("view_arguments");
        }
        if (viewConfigs != null) {
            // Relies on the context stored in onAttach, which the fragment lifecycle runs before
            // onCreate.
            controller = new QrScannerView(context, viewConfigs);
        } else {
            controller = new QrScannerView(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_capture_fragment, null);
        controller.showScannerAsync(layout, callback);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final teardown of the controller created in onCreate.
        controller.destroyScanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

}
