/*
 * Wraps native routines from the FaceDetection library behind one shared instance; the library is
 * loaded when the class is initialized, before any native method can run.
 */
package com.syrirex.android.util.recog;

import android.graphics.Rect;

public class GraphicsUtil {
    private static final String VERSION = "FCFD0V21220161121";
    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError during class
        // initialization.
        System.loadLibrary("FaceDetection");
    }

    static protected  GraphicsUtil m_Instance = null;
    public String getVersion() {return VERSION;}
    /**
     * Builds the instance on the first call and returns that same object afterward.
     */
    public static GraphicsUtil getInstance(){
        if(m_Instance==null){
            m_Instance = new GraphicsUtil();
        }
        return m_Instance;
    }

    public native boolean DetectionInit(String faceDetMod);
    public native void DetectionDestroy();
    public native Rect[] DetectFaces(byte[] imageData, int imageWidth, int imageHeight, int[] age, int[] gender);
    public native Rect[] DetectFaces_Img(byte[] bytes, int width, int height, int[] age, int[] gender);


}
