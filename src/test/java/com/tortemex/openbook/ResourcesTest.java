package com.tortemex.openbook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class) // until IfengOpenApp compiles
public class ResourcesTest {

    @Test
    public void packedResourcesResolve() {
        assertEquals("OpenBook", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
