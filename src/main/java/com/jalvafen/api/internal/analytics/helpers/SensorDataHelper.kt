package com.jalvafen.api.internal.analytics.helpers

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper
import com.jalvafen.api.internal.datacollection.interfaces.SensorDataProvider
import com.jalvafen.api.internal.utils.SdkLog

/**
 * A singleton class that implements both [SensorEventListener] for listening to sensor data changes
 * and [SensorDataProvider] for providing specific sensor data to other components.
 */
class SensorDataHelper private constructor(
    private val androidSensorManagerWrapper: AndroidSensorManagerWrapper
): SensorEventListener, SensorDataProvider {


    /**
     * Companion object to hold the singleton instance and provide access to it.
     */
    companion object{
        /**
         * Volatile so an instance written inside the lock is visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: SensorDataHelper? = null
        /**
         * The wrapper is used only by the call that creates the instance; later calls return the
         * existing one and ignore their argument.
         */
        fun getInstance(
            androidSensorManagerWrapper: AndroidSensorManagerWrapper
        ): SensorDataHelper =
            instance ?: synchronized(this) {
            // Checked again under the lock so two racing first calls still create only one
            // instance.
            instance ?: SensorDataHelper(androidSensorManagerWrapper).also { instance = it }
        }

    }

    /**
     * Holds the current state indicating the device is in motion.
     */
    private var isDeviceInMotion: Boolean = false

    /**
     * Holds the current state indicating the device is in motion as detected by the gyroscope
     */
    private var isDeviceInMotionWithGyro: Boolean = false

    /**
     * Holds the current state indicating the device is in motion as detected by the accelerometer
     */
    private var isDeviceInMotionWithAccel: Boolean = false

    /**
     * Holds the current state indicating the device is in motion as detected by the magnetometer
     */
    private var isDeviceInMotionWithMagne: Boolean = false

    /**
     * Registers all relevant sensors (Gyroscope, Accelerometer, and Magnetometer) for motion detection.
     */
    override fun registerAllSensors() {
        // All three sensors report to this same listener, so onSensorChanged tells them apart by
        // sensor type. A sensor the device lacks is skipped.
        registerGyroscopeSensor()
        registerAccelerometerSensor()
        registerMagnetometerSensor()
    }

    /**
     * Unregisters all sensors and resets their motion detection states.
     * This should be called to release resources and stop listening for sensor data when motion detection is no longer needed.
     */
    override fun unregisterAllSensors() {
        // The flags are reset here because sensor events only ever set the per-sensor flags to
        // true. A later registration starts from not in motion.
        androidSensorManagerWrapper.unregisterListener(this)
        isDeviceInMotion = false
        isDeviceInMotionWithGyro = false
        isDeviceInMotionWithAccel = false
        isDeviceInMotionWithMagne = false
    }

    /**
     * Registers the gyroscope sensor if available.
     */
    private fun registerGyroscopeSensor(){
        val gyroSensor = androidSensorManagerWrapper.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        gyroSensor?.let {
            androidSensorManagerWrapper.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Registers the accelerometer sensor if available.
     */
    private fun registerAccelerometerSensor(){
        val accelerometer = androidSensorManagerWrapper.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        accelerometer?.let {
            androidSensorManagerWrapper.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Registers the magnetometer sensor if available.
     */
    private fun registerMagnetometerSensor(){
        val magneSensor = androidSensorManagerWrapper.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        magneSensor?.let {
            androidSensorManagerWrapper.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Returns whether the device is currently in motion.
     *
     * @return `true` if the device is in motion; otherwise `false`
     */
    override fun deviceInMotion(): Boolean {
        return isDeviceInMotion
    }

    /**
     * Returns whether the device is currently in motion based on gyroscope data.
     *
     * @return `true` if the device is in motion; otherwise `false`
     */
    override fun deviceInMotionWithGyro(): Boolean {
        return isDeviceInMotionWithGyro
    }

    /**
     * Returns whether the device is currently in motion based on accelerometer data.
     *
     * @return `true` if the device is in motion; otherwise `false`
     */
    override fun deviceInMotionWithAccel(): Boolean {
        return isDeviceInMotionWithAccel
    }

    /**
     * Returns whether the device is currently in motion based on magnetometer data.
     *
     * @return `true` if the device is in motion; otherwise `false`
     */
    override fun deviceInMotionWithMagne(): Boolean {
        return isDeviceInMotionWithMagne

    }

    /**
     * Method called when sensor values have changed.
     * Updates motion states based on sensor data; events without values are ignored.
     *
     * @param event The event containing sensor information.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.values.isEmpty()) return
        // An all-zero reading clears only the overall flag, and it does so for whichever sensor
        // sent it, even if another sensor last reported movement.
        if(event.values.all { it == 0.0f }) {
            isDeviceInMotion = false
        }
        else{
            isDeviceInMotion = true
            // Per-sensor flags latch: once set by a non-zero reading they stay true until
            // unregisterAllSensors.
            when(event.sensor.type){
                Sensor.TYPE_ACCELEROMETER -> isDeviceInMotionWithAccel = true
                Sensor.TYPE_MAGNETIC_FIELD -> isDeviceInMotionWithMagne = true
                Sensor.TYPE_GYROSCOPE -> isDeviceInMotionWithGyro = true
                else -> SdkLog.logMessage(null, "Unexpected sensor type: ${event.sensor?.type}")
            }
        }
    }

    /**
     * Method called when sensor accuracy changes.
     *
     * This method can be used to handle changes in the sensor's accuracy.
     * For example, you might want to adjust your UI or logic based on the
     * new accuracy level.
     *
     * @param sensor The sensor whose accuracy has changed.
     * @param accuracy The new accuracy level of the sensor.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

}
