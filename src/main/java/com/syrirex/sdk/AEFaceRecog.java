/*
 * Turns grayscale face images into feature vectors and scores them against each other for 1:1 and
 * 1:N matching through the UtilFaceRecog singleton. Both init entry points share one setup that
 * copies model files, creates the recognizer handle kept in hFaceRec and loads models into it; the
 * inited flag turns repeated init or destroy calls into no-ops. Bitmap and string inputs are
 * reduced to gray bytes, located with AEFaceDetect, converted to features and compared pairwise.
 * The 1:N methods repeat the 1:1 score over a gallery and either keep the best index or build a
 * list sorted by descending score.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.face.UtilFaceRecog;
import com.syrirex.android.uitls.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AEFaceRecog {
	private static AEFaceRecog mInstance = null;
	private boolean inited = false;
	/**
	 * Handle from FaceRecCreate; 0 means none is held.
	 */
	private long hFaceRec = 0;
	
	public static AEFaceRecog getInstance(){
		if(mInstance == null)
			mInstance = new AEFaceRecog();
		return mInstance;
	}
	
	/**
	 * 获取人脸特征提取版本
	 * @return
	 */
	public String AEYE_FaceExtract_GetVersion(){
		return UtilFaceRecog.getInstance().getVersion();
	}
	
	/**
	 * 获取人脸识别1:N版本
	 * @return
	 */
	public String AEYE_FACEON_GetVersion(){
		return UtilFaceRecog.getInstance().getVersion();
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param paras 后续扩展
	 * @return 0表示成功
	 */
	private int init(Context context, Bundle paras){
		// Only the compare-model path is kept; the other copies just place files in the
		// destination directory, where FaceRecUnserialize finds the xml model by name.
		String path = ConfigData.copyRawFileToDest(context, "cmp_modelvis", "dat");
		ConfigData.copyRawFileToDest(context, "face_represent_vlight_model_v21", "xml");
		ConfigData.copyRawFileToDest(context, "landmark_model", "dat");
		ConfigData.copyRawFileToDest(context, "post_modelvis", "dat");
		ConfigData.copyRawFileToDest(context, "model8_0", "dat");
		ConfigData.copyRawFileToDest(context, "model8_1", "dat");
		ConfigData.copyRawFileToDest(context, "model8_2", "dat");
		ConfigData.copyRawFileToDest(context, "model8_3", "dat");
		ConfigData.copyRawFileToDest(context, "model8_4", "dat");
		ConfigData.copyRawFileToDest(context, "model8_5", "dat");
		ConfigData.copyRawFileToDest(context, "model8_6", "dat");
		ConfigData.copyRawFileToDest(context, "model8_7", "dat");
		// A second init destroys the earlier handle before replacing it.
		if(hFaceRec != 0)
			UtilFaceRecog.getInstance().FaceRecDestroy(hFaceRec);
		hFaceRec = UtilFaceRecog.getInstance().FaceRecCreate();
		UtilFaceRecog.getInstance().FaceRecUnserialize(hFaceRec, "face_represent_vlight_model_v21.xml", ConfigData.getDestDir());
		
		UtilFaceRecog.getInstance().FaceRecUnserializeFLTVec(path);
		
		inited = true;
		// Returns 0 in every case.
		return 0;
	}
	/**
	 * 用于提取特征，包括 {@link #AEYE_GetFeature}
	 * @param context
	 * @param paras
	 * @return
	 */
	public int AEYE_FaceExtract_Init(Context context, Bundle paras){
		// Both init methods share the inited flag, so after either one has run the other skips
		// setup.
		return !inited ? init(context, paras) : 0;
	}
	/**
	 * 初始化，可用于提取特征，提取特征是识别前必须的操作，人脸1:N识别时使用
	 * @param context 上下文
	 * @param paras 可依赖的其它参数，默认为 null
	 * @return 0表示成功
	 */
	public int AEYE_FACEON_Init(Context context, Bundle paras){
		return !inited ? init(context, paras) : 0;
	}
	
	private float[] getFaceFeature(byte[] data, int width, int height,
			Rect rect){
		return UtilFaceRecog.getInstance().FaceRecTransform(hFaceRec, data, width, height, rect);
	}
	
	private double getRecogScore(float[] base, float[] cmp){
		// Argument order is cmp first, then base.
		float score = UtilFaceRecog.getInstance().FaceRecCalcJointBaysianScore(cmp, base);
		// Linear mapping (raw + 600) / 800: raw -600 gives 0.0, raw 0 gives 0.75, raw 200 gives
		// 1.0.
		return (score + 600.0f)/800.0f;
	}
	
	/**
	 * 从图像中提取特征，用于人证比对，提取rect为人脸框，例如调用{@link com.syrirex.sdk.AEFaceDetect#AEYE_FaceDetectImg(byte[], int, int)}
	 * 从图片提取特征，失败返回空
	 * @param data 灰度图像，只有y通道，byte[width*height]
	 * @param width 图像的宽
	 * @param height 图像的高
	 * @param rect 人脸框，人脸检测中提供
	 * @return 人脸特征，data或rect为空时返回null
	 */
	public float[] AEYE_GetFeature(byte[] data, int width, int height,
			Rect rect){
		if(data==null || rect==null)
			return null;
		return getFaceFeature(data, width, height, rect);
	}
	/**
	 * 从图像中提取特征，用于人证比对，失败返回null
	 * @param imgGray 灰度图像
	 * @param rect 人脸框
	 * @return 人脸特征或者 null
	 */
	public float[] AEYE_GetFeature(Bitmap imgGray, Rect rect){
		if(imgGray == null || rect==null)
			return null;
		// Reduces the Bitmap to gray bytes before extraction.
		byte[] grayData = BitmapUtils.getImageGrayData(imgGray);
		return getFaceFeature(grayData, imgGray.getWidth(), imgGray.getHeight(), rect);
	}
	/**
	 * 从图像中提取特征，用于人证比对，失败返回null；先做人脸检测，未检测到人脸时仅对240x240的图片使用固定人脸框
	 * @param imgGray 灰度图像
	 * @return 人脸特征或者 null
	 */
	public float[] AEYE_GetFeature(Bitmap imgGray){
		float[] feature = null;
		if(imgGray == null)
			return null;
		 int imgWidth = imgGray.getWidth();
		 int imgHeight = imgGray.getHeight();
		byte[] grayData = BitmapUtils.getImageGrayData(imgGray);
		// Only the first detected face is used.
		Rect[] rect =  AEFaceDetect.getInstance().AEYE_FaceDetectImg(grayData, imgWidth, imgHeight);
		if(rect == null ){
			// When detection returns null, only a 240x240 image gets a fallback box from 45 to 195
			// on both axes, a centred 150x150 square; any other size returns null.
			if(imgWidth == 240 && imgHeight== 240){
				feature = AEYE_GetFeature(grayData, imgWidth, imgHeight, new Rect(45, 45, 195, 195));
			}
		}
		else {
			feature = AEYE_GetFeature(grayData, imgWidth, imgHeight, rect[0]);
		}
		
		return feature;
	}
	
	public float[] AEYE_GetFeature(String img){
		// A null Bitmap from the conversion yields null through the Bitmap overload.
		Bitmap base = BitmapUtils.convertStringToBitmap(img);
		return AEYE_GetFeature(base);
	}
	
	/**
	 * 用于1:1人脸识别，获得识别比对分数
	 * @param base 待比对图像特征
	 * @param cmp 可比对图像特征
	 * @return 返回识别比对分数，若特征为空，返回-1.0
	 */
	public double AEYE_FaceRecogScore(float[] base, float[] cmp){
		// -1.0 marks a missing feature; real scores are on the scale mapped by getRecogScore.
		if(base==null || cmp==null)
			return -1.0;
		return getRecogScore(base, cmp);
	}
	/**
	 * 用于1:1人脸识别，获得识别比对分数
	 * @param base 待比对图像
	 * @param cmp 可比对图像
	 * @return 返回识别比对分数，若图像没有提取到特征，返回-1.0
	 */
	public double AEYE_FaceRecogScore(Bitmap base, Bitmap cmp){
		// Each image is detected and extracted separately, so either one yielding no feature gives
		// -1.0.
		float[] baseFeat = AEYE_GetFeature(base);
		float[] cmpFeat = AEYE_GetFeature(cmp);
		return AEYE_FaceRecogScore(baseFeat, cmpFeat);
	}
	/**
	 * 用于1:1人脸识别，获得识别比对分数
	 * @param base 待比对图像字符串
	 * @param cmp 可比对图像字符串
	 * @return 返回识别比对分数，若图像没有提取到特征，返回-1.0
	 */
	public double AEYE_FaceRecogScore(String base, String cmp){
		Bitmap baseImage = BitmapUtils.convertStringToBitmap(base);
		Bitmap cmpImage = BitmapUtils.convertStringToBitmap(cmp);
		float[] baseFeat = AEYE_GetFeature(baseImage);
		float[] cmpFeat = AEYE_GetFeature(cmpImage);
		return AEYE_FaceRecogScore(baseFeat, cmpFeat);
	}
 
	/**
	 * 用于1:N人脸识别，获得1:N分数组
	 * @param base 待比对图像特征
	 * @param cmp 可比对图像gallery
	 * @return 返回长度为2的double值，double[1]为最高识别比对分数，double[0]为cmp对应的记录，均未找到时为-1.0
	 */
	public double[] AEYE_FACEON_GetHighestScore(float[] base, List<float[]>cmp){
		// Slot 0 holds the winning index as a double, slot 1 its score; both stay -1.0 for an
		// empty gallery. The strict comparison keeps the earlier index on ties and never picks a
		// -1.0 result, e.g. scores 0.6, 0.8, 0.8 give {1.0, 0.8}.
		double[] score_cmp = {-1.0, -1.0};
		double value = -1.0;
		for(int i=0;i<cmp.size();i++){
			float[] cmp_feature = cmp.get(i);
			value = AEYE_FaceRecogScore(base, cmp_feature);
			if(value  > score_cmp[1]){
				score_cmp[0] = i;
				score_cmp[1] = value;
			}
		}
		return score_cmp;
	}
	/**
	 * 用于1:N人脸识别，获得1:N分数组
	 * @param base 待比对图像
	 * @param cmp 可比对图像gallery
	 * @return 返回长度为2的double值，double[1]为最高识别比对分数，double[0]为cmp对应的记录，均未找到时为-1.0
	 */
	public double[] AEYE_FACEON_GetHighestScore(Bitmap base, List<Bitmap>cmp){
		// The base image is re-extracted for every gallery entry because the Bitmap score overload
		// is called each time.
		double[] score_cmp = {-1.0, -1.0};
		double value = -1.0;
		for(int i=0;i<cmp.size();i++){
			Bitmap cmpImage = cmp.get(i);
			value = AEYE_FaceRecogScore(base, cmpImage);
			if(value  > score_cmp[1]){
				score_cmp[0] = i;
				score_cmp[1] = value;
			}
		}
		return score_cmp;
	}
	/**
	 * 用于1:N人脸识别，获得1:N分数组
	 * @param base 待比对图像字符串
	 * @param cmp 可比对图像gallery
	 * @return 返回长度为2的double值，double[1]为最高识别比对分数，double[0]为cmp对应的记录，均未找到时为-1.0
	 */
	public double[] AEYE_FACEON_GetHighestScore(String base, List<String> cmp){
		double[] score_cmp = {-1.0, -1.0};
		double value = -1.0;
		// The base string is decoded once; each gallery string is decoded per iteration.
		Bitmap baseImage = BitmapUtils.convertStringToBitmap(base);
		for(int i=0;i<cmp.size();i++){
			String image = cmp.get(i);
			Bitmap cmpImage = BitmapUtils.convertStringToBitmap(image);
			value = AEYE_FaceRecogScore(baseImage, cmpImage);
			if(value  > score_cmp[1]){
				score_cmp[0] = i;
				score_cmp[1] = value;
			}
		}
		return score_cmp;
	}
	/**
	 * 用于1:N人脸识别，获得按分数从高到低排序的结果
	 * @param base 待比对图像字符串
	 * @param cmp 可比对图像字符串gallery
	 * @param size 排序数量
	 * @return 按分数降序排列的比对结果，最多size条
	 */
	public List<AERecogData> AEYE_FACEON_GetSortScore(String base,
			List<String> cmp, int size) {
		// size is both the capacity hint and the maximum list length.
		List<AERecogData> list = new ArrayList<AEFaceRecog.AERecogData>(size);

		double value = -1.0;
		Bitmap baseImage = BitmapUtils.convertStringToBitmap(base);
		for (int i = 0; i < cmp.size(); i++) {
			String image = cmp.get(i);
			Bitmap cmpImage = BitmapUtils.convertStringToBitmap(image);
			value = AEYE_FaceRecogScore(baseImage, cmpImage);
			// The first result is always stored; later ones are inserted into the descending list.
			if (i != 0) {
				// Inserts before the first lower score, dropping the last entry when the list is
				// full; if none is lower, appends only while fewer than size entries exist. Equal
				// scores go after. With size 2 and scores 0.5, 0.9, 0.7: [0.5], then [0.9, 0.5],
				// then [0.9, 0.7].
				for (int k = 0; k < list.size() && k < size; k++) {
					if (value > list.get(k).getScore()) {
						if (list.size() == size) {
							list.remove(size - 1);
						}
						list.add(k, new AERecogData(image, value));
						break;
					} else if (k == list.size() - 1 && k < size - 1) {
						list.add(list.size(), new AERecogData(image, value));
						break;
					}
				}
			} else
				list.add(0, new AERecogData(image, value));
		}
		return list;
	}	
	/**
	 * 用于1:N人脸识别，获得按分数从高到低排序的结果
	 * @param base 待比对图像特征
	 * @param cmp 可比对图像gallery
	 * @param size 排序长度
	 * @return 按分数降序排列的比对结果，最多size条，image为cmp中的序号
	 */
	public List<AERecogData> AEYE_FACEON_GetSortScore(float[] base,
			List<float[]> cmp, int size) {
		// Same insertion as the string overload, but image holds the gallery index as text, e.g.
		// "3".
		List<AERecogData> list = new ArrayList<AEFaceRecog.AERecogData>(size);
		double value = -1.0;
		for (int i = 0; i < cmp.size(); i++) {
			float[] feature = cmp.get(i);
			value = AEYE_FaceRecogScore(base, feature);
			if (i != 0) {
				for (int k = 0; k < list.size() && k < size; k++) {
					if (value > list.get(k).getScore()) {
						if (list.size() == size) {
							list.remove(size - 1);
						}
						list.add(k, new AERecogData("" + i, value));
						break;
					} else if (k == list.size() - 1 && k < size - 1) {
						list.add(list.size(), new AERecogData("" + i, value));
						break;
					}
				}
			} else
				list.add(0, new AERecogData("" + i, value));
		}
		return list;
	}
	/**
	 * Pairs an image string, or gallery index text, with its score; being a non-static inner
	 * class, each instance is bound to an AEFaceRecog.
	 */
	public class AERecogData{
		String image;
		double score;
		
		public AERecogData(String image, double score){
			this.image = image;
			this.score = score;
		}
		
		public String getImage() {
			return image;
		}
		
		public double getScore() {
			return score;
		}
	}
	
	/**
	 * Frees the handle and clears inited so the next init runs the full setup again.
	 */
	private int destroy(){
		UtilFaceRecog.getInstance().FaceRecDestroy(hFaceRec);
		hFaceRec = 0;
		inited = false;
		return 0;
	}
	public int AEYE_FaceExtract_Destory(){
		// Both destroy methods share inited and release the one handle used by both feature
		// extraction and 1:N.
		return inited ? destroy() : 0;
	}
	public int AEYE_FACEON_Destory(){
		return inited ? destroy() : 0;
	}
}
