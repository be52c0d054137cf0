package com.naviguy.dwelt.SensorsUtils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Sensor source of the step and heading library: register it for the accelerometer, magnetometer,
 * gyroscope and orientation sensors. It reports one {@link a_2#b()} per step found in the
 * accelerometer, the heading and pitch from the orientation sensor (or, without one, from the
 * accelerometer and magnetometer), and the start and end of swinging from the gyroscope.
 */
public class b implements SensorEventListener {

    /** A step is a rise of the smoothed acceleration this far above gravity... */
    private static final float STEP_HIGH = SensorManager.GRAVITY_EARTH + 1.5f;
    /** ...after it fell below gravity, at least this long after the last step. */
    private static final long STEP_GAP_NS = 300000000L;
    /** Turn rates (rad/s) where swinging starts and ends. */
    private static final float SWING_START = 5f;
    private static final float SWING_END = 2f;

    private a_2 listener;
    private float smoothed = SensorManager.GRAVITY_EARTH;
    private boolean armed = true;
    private long lastStepTime = 0;
    private boolean swinging = false;
    private boolean orientationSensor = false;
    private float[] gravity;
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];

    public b(Context context) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        a_2 callbacks = listener;
        if (callbacks == null) {
            return;
        }
        float[] v = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = new float[]{v[0], v[1], v[2]};
                smoothed += 0.5f * ((float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - smoothed);
                if (smoothed < SensorManager.GRAVITY_EARTH) {
                    armed = true;
                } else if (armed && smoothed > STEP_HIGH && event.timestamp - lastStepTime >= STEP_GAP_NS) {
                    armed = false;
                    lastStepTime = event.timestamp;
                    callbacks.b();
                }
                break;
            case Sensor.TYPE_ORIENTATION:
                orientationSensor = true;
                callbacks.a(new float[]{v[0], v[1]});
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (!orientationSensor && gravity != null
                        && SensorManager.getRotationMatrix(rotation, null, gravity, v)) {
                    SensorManager.getOrientation(rotation, angles);
                    callbacks.a(new float[]{((float) Math.toDegrees(angles[0]) + 360) % 360, (float) Math.toDegrees(angles[1])});
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                double rate = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
                if (!swinging && rate > SWING_START || swinging && rate < SWING_END) {
                    swinging = !swinging;
                    callbacks.a(swinging);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
