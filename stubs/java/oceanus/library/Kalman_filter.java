// Small stand-in for the oceanus library (Kalman_filter), written from the app's calls.
package oceanus.library;

/** One-dimensional Kalman filter that smooths a stream of sensor readings. */
public class Kalman_filter {

    private final double processNoise;
    private final double measurementNoise;
    private double estimate;
    private double errorCovariance = 1;
    private boolean started;

    public Kalman_filter(double processNoise, double measurementNoise) {
        this.processNoise = processNoise;
        this.measurementNoise = measurementNoise;
    }

    /** Takes one reading and returns the filtered value; the first reading is taken as it is. */
    public double do_filter(double measurement) {
        if (!started) {
            started = true;
            estimate = measurement;
            return estimate;
        }
        errorCovariance += processNoise;
        double gain = errorCovariance / (errorCovariance + measurementNoise);
        estimate += gain * (measurement - estimate);
        errorCovariance *= 1 - gain;
        return estimate;
    }
}
