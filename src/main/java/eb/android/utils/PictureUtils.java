/*
 * Builds picture paths under external storage, one folder per app label with photo and func
 * subfolders, and converts, shrinks, rotates, rounds and downloads bitmaps. Writers create parent
 * directories first, and decoders answer null when input is empty or unreadable.
 */
package eb.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片的路径 (SAVE_PIC_PATH/应用名/...), 字节与位图的转换, 缩小, 旋转, 圆角, 下载.
 */
public class PictureUtils {
	/**
	 * Read once at class load, so later storage changes are not seen.
	 */
	public static final String SAVE_PIC_PATH = Environment.getExternalStorageDirectory()
			.getPath();

	/**
	 * Paths follow the app label, so they move if the label changes.
	 */
	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** 用户头像文件: SAVE_PIC_PATH/应用名/photo/用户号.jpg */
	public static String getHeadPhotoPath(String userid, Context context) {
		return dir(context, "photo") + File.separator + userid + ".jpg";
	}

	/** 目录 dir 下以当前时间命名的新图片路径 */
	public static String getImagePath(String dir) {
		// Two calls within the same millisecond return the same path.
		new File(dir).mkdirs();
		return dir + File.separator + System.currentTimeMillis() + ".jpg";
	}

	public static File getFileFromBytes(byte[] b, String path) throws IOException {
		File f = new File(path);
		// An existing file is overwritten.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(b);
		} finally {
			out.close();
		}
		return f;
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		// Undecodable bytes also give null, from BitmapFactory.
		return b == null || b.length == 0 ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/** 照片的旋转角度 (EXIF 方向) */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flips, transposes, undefined values and unreadable files all give 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Zero angle or null returns the same object, not a copy.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/** 按目标宽高缩小读入图片文件 */
	public static Bitmap getSmallBitmap(String path, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		// Doubles the sample while half the current scaled size still covers the target: 4000x3000
		// for 1000x750 goes to 2, then to 4 since 1000x750 still fits, and stops before 8, so it
		// decodes at about 1000x750. If the size can't be read, outWidth is -1 and sample stays 1.
		while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 is needed so the cut-off corners can be transparent.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which clips the
		// corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	/** 下载图片, 失败时为 null */
	public static Bitmap returnUrlBitmap(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect, 30 s to read; any IOException, including a malformed URL, ends as
			// null.
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			InputStream in = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				con.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** 功能图标存为 SAVE_PIC_PATH/应用名/func/id.png, 返回路径 */
	public static String saveFuncPic(Bitmap bitmap, String id, Context context)
			throws IOException {
		String path = dir(context, "func") + File.separator + id + ".png";
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Quality 100 has no effect on lossless PNG; an icon with the same id is overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return path;
	}

	private static String dir(Context context, String name) {
		return SAVE_PIC_PATH + File.separator + getApplicationName(context) + File.separator
				+ name;
	}
}
