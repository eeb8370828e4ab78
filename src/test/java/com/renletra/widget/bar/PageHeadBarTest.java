package com.renletra.widget.bar;

import static org.junit.Assert.*;

import android.app.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.renletra.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PageHeadBarTest {
    /** The third right button takes its text from its own text attribute. */
    @Test
    public void thirdRightButtonShowsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sdkRightBtn3Visible, "true")
                .addAttribute(R.attr.sdkRightBtn3ImageStyle, "false")
                .addAttribute(R.attr.sdkRightBtn3Text, "More")
                .addAttribute(R.attr.sdkRightBtn3Src, "@drawable/sdk_add_icon")
                .build();
        PageHeadBar bar = new PageHeadBar(activity, attrs);
        View third = bar.findViewById(AppResources.Id.right_button_3);
        assertEquals(View.VISIBLE, bar.findViewById(AppResources.Id.rl_right_button_3).getVisibility());
        assertEquals("More", ((TextView) third.findViewById(AppResources.Id.tv)).getText().toString());
    }
}
