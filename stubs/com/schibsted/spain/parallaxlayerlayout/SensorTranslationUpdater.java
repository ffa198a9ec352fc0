// Stand-in for the parallax-layer-layout library's SensorTranslationUpdater (not available here):
// turns the device's tilt (gravity sensor) into translations for a ParallaxLayerLayout.
package com.schibsted.spain.parallaxlayerlayout;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The tilt along each axis, as a share of gravity clamped to -1..1, goes to the subscribed layout.
 */
public class SensorTranslationUpdater implements SensorEventListener {

    private final SensorManager sensorManager;
    private ParallaxLayerLayout layout;

    public SensorTranslationUpdater(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensorManager() {
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        sensorManager.unregisterListener(this);
    }

    public void subscribe(ParallaxLayerLayout layout) {
        this.layout = layout;
    }

    public void unSubscribe() {
        layout = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ParallaxLayerLayout target = layout;
        if (target != null) {
            target.updateTranslations(new float[]{clamp(-event.values[0]), clamp(event.values[1])});
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1, Math.min(1, value / SensorManager.GRAVITY_EARTH));
    }
}
