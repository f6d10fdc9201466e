package com.ralsatra.inspection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * STAND-IN for the device's back camera behind camera2, in force for every Robolectric run: the
 * device has the camera feature, and each CameraManager the app gets lists back camera "0", which
 * has a flash and records and previews at the usual sizes.
 */
public final class BackCamera {

    private BackCamera() {
    }

    /** The package manager reports the camera feature. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class Feature extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected boolean hasSystemFeature(String name) {
            return PackageManager.FEATURE_CAMERA.equals(name) || super.hasSystemFeature(name);
        }
    }

    /** A CameraManager lists the back camera once it is made. */
    @Implements(CameraManager.class)
    public static class Cameras extends ShadowCameraManager {
        @RealObject
        private CameraManager cameraManager;

        @Implementation
        protected void __constructor__(Context context) {
            Shadow.invokeConstructor(CameraManager.class, cameraManager, ClassParameter.from(Context.class, context));
            try {
                if (getCameraIdList().length > 0) return;
            } catch (CameraAccessException e) {
                throw new IllegalStateException(e);
            }
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
            shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
            for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(960, 540),
                    new Size(640, 480), new Size(320, 240)}) {
                map.addOutputSize(size);
            }
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
            addCamera("0", characteristics);
        }
    }
}
