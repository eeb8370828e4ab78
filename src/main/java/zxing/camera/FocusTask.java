package zxing.camera;

class FocusTask implements Runnable {
    final CameraManager manager;

    FocusTask(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestAutoFocus();
    }
}
