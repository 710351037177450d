package com.talvovo.dy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talvovo.dy.model.InstallationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallationManagerTest {

    @Test
    public void installMarkIsWrittenOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(InstallationManager.getInstance(context).isAlreadyInstalled());
        InstallationManager.getInstance(context).writeInstallMark();
        assertTrue(InstallationManager.getInstance(context).isAlreadyInstalled());
    }
}
