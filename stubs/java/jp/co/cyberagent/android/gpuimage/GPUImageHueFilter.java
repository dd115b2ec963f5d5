// Stand-in for the GPUImage library's hue filter: the real one is a renderer needing OpenGL ES,
// which does not exist here, so the hue is turned on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Turns the hue by a number of degrees with a luminance-preserving rotation of R, G and B.
 * Alpha is kept; 0 degrees leaves every pixel as it was.
 */
public class GPUImageHueFilter extends GPUImageFilter {

    private final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    public void apply(int[] pixels) {
        double[] m = matrix(hue);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b);
            int ng = clamp(m[3] * r + m[4] * g + m[5] * b);
            int nb = clamp(m[6] * r + m[7] * g + m[8] * b);
            pixels[i] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /**
     * Row-major 3x3 hue-rotation matrix around the grey axis, luminance weights 0.213, 0.715,
     * 0.072. At 0 degrees it is the identity.
     */
    static double[] matrix(float degrees) {
        double a = Math.toRadians(degrees);
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        return new double[] {
                0.213 + cos * 0.787 - sin * 0.213,
                0.715 - cos * 0.715 - sin * 0.715,
                0.072 - cos * 0.072 + sin * 0.928,
                0.213 - cos * 0.213 + sin * 0.143,
                0.715 + cos * 0.285 + sin * 0.140,
                0.072 - cos * 0.072 - sin * 0.283,
                0.213 - cos * 0.213 - sin * 0.787,
                0.715 - cos * 0.715 + sin * 0.715,
                0.072 + cos * 0.928 + sin * 0.072
        };
    }

    private static int clamp(double v) {
        long x = Math.round(v);
        return x < 0 ? 0 : (x > 255 ? 255 : (int) x);
    }
}
