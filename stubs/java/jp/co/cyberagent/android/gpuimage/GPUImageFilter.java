// Stand-in for the GPUImage library's filter base: the real one is a renderer needing OpenGL ES,
// which does not exist here, so filters work on ARGB pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * The base filter leaves pixels unchanged.
 */
public class GPUImageFilter {

    /**
     * Filters packed ARGB pixels in place.
     */
    public void apply(int[] pixels) {
    }
}
