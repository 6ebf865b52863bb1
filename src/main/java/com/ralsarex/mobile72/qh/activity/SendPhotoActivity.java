/*
 * Lets the user take or pick one photo, shows a thumbnail of it, and uploads it as an avatar, a
 * dynamic attachment or an album photo, chosen by the launching intent's action. onCreate reads
 * the action and the type, album name and album type extras, picks the camera target file, and
 * immediately opens the camera (type 0) or the gallery (type 1). onActivityResult routes by
 * request code. Avatar images go through the system crop (code 4) and setPicToView writes them to
 * avatar.jpg; other images are copied by saveImage. Both set mfilename, which setImageView and
 * sendAvatar read. The upload button calls sendAvatar, and onUpdate handles the task results,
 * setting the activity result and finishing on success.
 */
package com.ralsarex.mobile72.qh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.activity.base.SchoolActivity;
import com.ralsarex.mobile72.qh.data.Album;
import com.ralsarex.mobile72.qh.data.BaseData;
import com.ralsarex.mobile72.qh.data.RemoteErrorData;
import com.ralsarex.mobile72.qh.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.qh.task.network.UploadAvatarTask;
import com.ralsarex.mobile72.qh.utils.Base64Coder;
import com.ralsarex.mobile72.qh.utils.BitmapUtil;
import com.ralsarex.mobile72.qh.utils.FileUtil;
import com.ralsarex.mobile72.qh.utils.ImageUtils;
import com.ralsarex.mobile72.qh.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发照片,头像
 * 
 * 
 */
public class SendPhotoActivity extends SchoolActivity implements View.OnClickListener {
	static final String TAG = "SendPhotoActivity"; 
	/**
	 * Camera output target. Dynamic attachments get a file named by imageAttachmentName, while
	 * other actions reuse upload.jpg, which onDestroy deletes.
	 */
	protected File sdcardTempFile;
	private Bitmap myBitmap;
	private byte[] mContent;
	private TextView photo_album_name;
	/**
	 * File name under FileUtil.PHOTO that setImageView shows and sendAvatar uploads. It is null
	 * before any image arrives and after a failed saveImage.
	 */
	private String mfilename;
	private ImageView imageView;
	private Button upload_button;
	private BitmapDrawable drawable;
	private EditText editText;
	private TextView photo_album_name_label;
	private Button change_photo_album;
	private Button cancle_button;
	/**
	 * Launching intent action, compared as a string in several methods to choose between avatar,
	 * dynamic attachment and album behaviour.
	 */
	private String action;
	private File file;
	private File dir;
	private String mAlbumName;
	private View mProgressBar;
	private String tp;
	/**
	 * Set only by the album picker result (request 3); while null, sendAvatar falls back to the
	 * albumid extra.
	 */
	private Album album;
	private View changeAlbumFrame;
	
	public final static String EXTRA_IMAGE_ATTACHMENT_ID = "attachment_id";
	public final static String EXTRA_DYNAMIC_IMAGE_LOCAL_PATH = "dynamic_image_local_path";
	
	public static final String DYNAMIC_IMAGE_ATTACHMENT_PREFIX="DIA_";
	/**
	 * Built once per instance as DIA_ plus the current millisecond count plus .jpg, so each screen
	 * gets its own camera file, and getDynamicImageAttachmentPath returns the same name later.
	 */
	private String imageAttachmentName = DYNAMIC_IMAGE_ATTACHMENT_PREFIX
									+System.currentTimeMillis()+".jpg";
	 
	/**
	 * 0 opens the camera and 1 the gallery; any other value opens neither and leaves an empty
	 * form.
	 */
	private int phototype=0;
	/**
	 * Defaults to -1 when the extra is absent; 1 hides the album frame, and 0 makes sendAvatar use
	 * the account's class id.
	 */
	private int Album_Type = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_photo);
		setTitle("上传图片");
		mProgressBar = findViewById(R.id.progress_container);
		photo_album_name = (TextView) findViewById(R.id.photo_album_name);
		editText = (EditText) findViewById(R.id.editText);
		change_photo_album = (Button) findViewById(R.id.change_photo_album);
		imageView = (ImageView) findViewById(R.id.imageView);
		upload_button = (Button) findViewById(R.id.upload_button);
		photo_album_name_label = (TextView) findViewById(R.id.photo_album_name_label);
		cancle_button = (Button) findViewById(R.id.cancle_button);
		changeAlbumFrame = findViewById(R.id.temp_lay);
		upload_button.setOnClickListener(this);
		change_photo_album.setOnClickListener(this);
		cancle_button.setOnClickListener(this);
		action = getIntent().getAction();

		FileUtil.checksdfilepath(FileUtil.PHOTO);
		// The temp file must be chosen before starttakepictrue below, because the camera intent is
		// given its Uri.
		if ("com.ralsarex.mobile72.qh.photo.dynamicattachment".equals(action)) {
			sdcardTempFile = new File(FileUtil.PHOTO, imageAttachmentName);
			changeAlbumFrame.setVisibility(View.INVISIBLE);
		} else{
			sdcardTempFile = new File(FileUtil.PHOTO, "upload.jpg");
		}
		phototype = getIntent().getIntExtra("type", 0);
		mAlbumName = getIntent().getStringExtra("albumname");
		Album_Type = getIntent().getIntExtra("album_type", -1);
		if (0 == phototype) {
			starttakepictrue();
		} else if (1 == phototype) {
			startLibrary_photo();
		}
		// Avatar mode needs no album or description, so those views are hidden; other modes show
		// the album name passed in.
		if ("com.ralsarex.mobile72.qh.photo.avatar".equals(action)) {
			photo_album_name_label.setVisibility(View.INVISIBLE);
			photo_album_name.setVisibility(View.INVISIBLE);
			change_photo_album.setVisibility(View.GONE);
			editText.setVisibility(View.INVISIBLE);
		} else {
			photo_album_name.setText(mAlbumName);
		}
		
		if(Album_Type==1){
			findViewById(R.id.temp_lay).setVisibility(View.GONE);
		}else{
			findViewById(R.id.temp_lay).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends the camera an EXTRA_OUTPUT Uri for sdcardTempFile, so the photo is read back from that
	 * file rather than from the result intent. Request code 1 routes the result. Without mounted
	 * external storage it only shows a toast.
	 */
	private void starttakepictrue() {// 调用相机拍照
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent;
			try {
				Uri uri = Uri.fromFile(sdcardTempFile);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the gallery picker with request code 2; the chosen image's Uri comes back as the
	 * result intent's data.
	 */
	private void startLibrary_photo() {// 从图库选择照片
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		Log.d(TAG, "onActivityResult");
		
		// A cancelled crop (code 4) in gallery mode reopens the gallery so another image can be
		// picked; a cancelled album choice (code 3) keeps the screen open; any other cancel
		// closes the screen.
		if (resultCode != RESULT_OK) {
			if (requestCode == 4 && 1 == phototype) {
				startLibrary_photo();
			} else if (requestCode != 3) {
				finish();
			}
			return;
		}
		// Camera result: avatars are cropped from the file the camera wrote; other modes copy that
		// file with saveImage and show it.
		if (1 == requestCode) {// 请求码为1,表示拍照
			Log.d(TAG, "take photo success");
			if ("com.ralsarex.mobile72.qh.photo.avatar".equals(action)) {
				onTakePhotoSucced(imageReturnedIntent);
			}else{
				saveImage(Uri.fromFile(sdcardTempFile));
				setImageView();
			}
		} else if (2 == requestCode) {// 请求码为2,表示图库选取
			// A gallery result without a Uri returns early, before super.onActivityResult is
			// called.
			if (imageReturnedIntent.getData() == null) {
				Log.i("data", "data is null");
				return;
			} else {
				if ("com.ralsarex.mobile72.qh.photo.avatar".equals(action)) {
					onSelectPhotoSucced(imageReturnedIntent);
				}else{
					saveImage(imageReturnedIntent.getData());
					setImageView();
				}
			}
		} else if (3 == requestCode) {// 请求码为3,表示选择相册
			// The picker returns an Album in the "album" extra; its name is shown here and
			// sendAvatar later uses its aid.
			album = (Album) imageReturnedIntent
					.getSerializableExtra("album");
			photo_album_name.setText(album.getName());
		} else if (4 == requestCode) {
			// Crop result for avatars; setPicToView reads the bitmap carried in the result extras.
			setPicToView(imageReturnedIntent);
		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Decodes the whole array, with opts when they are given; returns null when bytes is null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the collected bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Takes the cropped bitmap from the "data" extra and encodes it as JPEG at quality 80. It
	 * replaces avatar.jpg under FileUtil.PHOTO and points mfilename at it, so the thumbnail and
	 * the avatar upload both use the cropped image. A write failure is only logged, and mfilename
	 * is still set. tp receives the same bytes as Base64 lines. Nothing happens when the result
	 * has no extras.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] b = baos.toByteArray();
			dir = new File(FileUtil.PHOTO);
			if (!dir.exists()) {
				dir.mkdir();
			}
			file = new File(FileUtil.PHOTO, "avatar.jpg");
			mfilename = file.getName();
			if (file.exists()) {
				file.delete();
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(b);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tp = new String(Base64Coder.encodeLines(b));
			setImageView();
		}
	}
	
	private void onSelectPhotoSucced(Intent data){
		L.d(this, "onSelectPhotoSucced:"+data);
		Uri uri = data.getData();
		cropImage(uri);
	}
	
	private void onTakePhotoSucced(Intent data){
		L.d(this, "onTakePhotoSucced:"+data);
		cropImage(Uri.fromFile(sdcardTempFile));
	}
	
	/**
	 * Square 240x240 crop whose result returns with request code 4, which onActivityResult hands
	 * to setPicToView.
	 */
	public void cropImage(Uri uri) {
		cropImage(uri,240,240,4);
	}
	
	/**
	 * 调用系统的裁剪功能
	 * android裁切代码
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode){
		// return-data asks for the cropped bitmap in the result intent; setPicToView depends on
		// that extra, and aspect 1:1 keeps the crop square.
		Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("outputX", outputX);
	    intent.putExtra("outputY", outputY);
	    intent.putExtra("outputFormat", "JPEG");
	    intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
	    startActivityForResult(intent, requestCode);
	}
	

	/**
	 * Copies the image behind dataUri into a new file named FileUtil.getfilename() plus .jpg, then
	 * calls BitmapUtil.compress with 120 for avatars, 480 otherwise, and 60. The early return
	 * keeps mfilename on success. On FileNotFoundException, which also shows a toast, or on
	 * IOException, control falls through and clears mfilename, so setImageView and uploads see no
	 * image.
	 */
	private void saveImage(Uri dataUri) {
		try {
			InputStream myInput = getContentResolver().openInputStream(dataUri);
			mfilename = FileUtil.getfilename() + ".jpg";
			File file = new File(FileUtil.PHOTO, mfilename);
			FileOutputStream myOutput = new FileOutputStream(file);
			FileUtil.copy(myInput, myOutput);

			BitmapUtil.compress(file,
					"com.ralsarex.mobile72.qh.photo.avatar".equals(action) ? 120 : 480, 60);

			return;
		} catch (FileNotFoundException e) {
			Toast.makeText(SendPhotoActivity.this, "获取图片失败", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mfilename = null;
	}

	/**
	 * Decodes the saved file and centre-crops it to a 240x240 thumbnail for the preview. It does
	 * nothing while mfilename is null.
	 */
	private void setImageView() {
		if (mfilename != null) {
			try {
				FileInputStream fis = new FileInputStream(FileUtil.PHOTO + "/"
						+ mfilename);
				Bitmap bitMap = BitmapFactory.decodeStream(fis);
				Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitMap,
						240, 240);
				imageView.setImageBitmap(newBitmap);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocks a second upload while one is running; sendAvatar sets it and onUpdate clears it.
	 */
	private boolean uploading;
	
	/**
	 * 上传图片(头像、动态附件或相册照片)
	 */
	private void sendAvatar() {
		mProgressBar.setVisibility(View.VISIBLE);
		if (!uploading) {
			uploading = true;
			setImageView();
			if ("com.ralsarex.mobile72.qh.photo.avatar".equals(action)) {
				getTaskManager().uploadAvatarImage(
						FileUtil.PHOTO + File.separator + mfilename);
			}else if("com.ralsarex.mobile72.qh.photo.dynamicattachment".equals(action)){ 
				// Camera and gallery modes upload different files here; see
				// getDynamicImageAttachmentPath.
				getTaskManager().sendDynamicImageAttachment(getDynamicImageAttachmentPath());
			} else {
				// The album picked on this screen wins over the albumid extra, which defaults to
				// -1; the same aid is sent for both id arguments.
				long aid;
				if (album == null) {
					aid = getIntent().getLongExtra("albumid", -1);
				} else {
					aid = album.getAid();
				}
				
				Log.i("********album_id***********", aid+"");
				String classId;
				// Album_Type 0 uses the account's class id. Any other value uses the another_uid
				// extra, or the user's own id when that extra is missing.
				if(Album_Type == 0){
					classId = String.valueOf(getAccount().getClassId());
				}else{
					classId = getIntent().getExtras().getString("another_uid");
					
					if(classId == null){
						classId =String.valueOf(getAccount().getUserId()) ;
					}
				}
				
				getTaskManager().uploadPhotoImage(FileUtil.PHOTO + File.separator + mfilename,
								String.valueOf(aid),
								String.valueOf(aid),
								editText.getText().toString(),
								classId,
								getAccount().getUserName(),Album_Type);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_photo_album:
			Intent intent = new Intent("com.ralsarex.mobile72.qh.photo.selectalbum");
			intent.putExtra("album_type", Album_Type);
			// Request code 3 brings the chosen album back to onActivityResult, and the current
			// album type is passed on to the picker.
			startActivityForResult(intent, 3);
			break;
		case R.id.upload_button:
			sendAvatar();
			break;
		case R.id.cancle_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// A server error clears uploading and hides the progress bar, so the upload can be tried
		// again.
		if (data instanceof RemoteErrorData) {
			uploading = false;
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT)
					.show();
			((RemoteErrorData) data).getException().printStackTrace();
			return;
		}
		uploading = false;
		mProgressBar.setVisibility(View.GONE);
		// Failures on 58 and 59 both report and set RESULT_CANCELED, but only 59 finishes. After a
		// 58 failure the screen stays open with uploading cleared, so the upload can be retried.
		if (what == 58) {
			if (!successed) {
				onRequestFail(data);
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			} else {
				onSuccedAvatar(data);
			}
		} else if (what == 59) {
			if (!successed) {
				onRequestFail(data);
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			} else {
				onSuccedPhoto(data);
			}
		} else if(what == 204){
			onSucceedUploadDynamicAttachment(data);
		}
	}

	private void onSuccedAvatar(BaseData data) {
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		// Both image caches are cleared before finishing, after a successful avatar upload.
		ImageUtils.clearDiskCache();
		ImageUtils.clearMemoryCache();
		setResult(RESULT_OK);
		finish();
	}

	private void onSuccedPhoto(BaseData data) {
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	
	private void onSucceedUploadDynamicAttachment(BaseData data){
		UploadDynamicAttachmentResult res = (UploadDynamicAttachmentResult)data;
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		Intent i = new Intent();
		// Hands the caller the local file path and the server's attachment id from the result.
		i.putExtra(EXTRA_DYNAMIC_IMAGE_LOCAL_PATH,getDynamicImageAttachmentPath());
		i.putExtra(EXTRA_IMAGE_ATTACHMENT_ID,res.getAttachmentId());
		setResult(RESULT_OK,i);
		finish();
	}
	
	/**
	 * With phototype 0 this returns the camera target, FileUtil.PHOTO/imageAttachmentName, not the
	 * copy saveImage made. Otherwise it returns the saved copy; for example, mfilename X.jpg gives
	 * FileUtil.PHOTO/X.jpg.
	 */
	private String getDynamicImageAttachmentPath(){
		return  phototype==0?
				FileUtil.PHOTO + File.separator + imageAttachmentName:
				FileUtil.PHOTO + File.separator + mfilename;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dynamic attachment's camera file is kept, because its path was returned to the caller;
		// the shared upload.jpg is deleted for other actions.
		if(!"com.ralsarex.mobile72.qh.photo.dynamicattachment".equals(action)){
			FileUtil.deleteFile(sdcardTempFile.getAbsolutePath());
		}
		getTaskManager().stopTask(UploadAvatarTask.class);
	}
}
