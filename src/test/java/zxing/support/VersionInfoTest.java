package zxing.support;

import static org.junit.Assert.assertEquals;

import com.evtevel.extend.DYExtendHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    @Test
    public void engineAsksForTheQrLibraryVersion() {
        assertEquals("3.0", DYExtendHelper.getSpecificSDKVersion("QRcode"));
    }
}
