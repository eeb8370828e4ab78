package zxing.more;

/**
 * Posted by releaseResources: closes the camera and takes the capture views away.
 */
class BatteryReceiver implements Runnable {
    final CameraView owner;

    BatteryReceiver(CameraView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}
