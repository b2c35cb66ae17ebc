/*
 * Builds a score-detail card that shows a title and a video thumbnail, and fills the thumbnail
 * through a file downloader. getView must run before setTitle or setImageBg, because it inflates
 * the layout and looks up the two child views those setters use. setImageBg tags the image view
 * with the requested path and shows a drawable at once if the downloader already returns one. When
 * a download finishes later, onDownloadComplete applies the drawable only if its path still
 * matches that tag.
 */
package com.norbemex.wisdom.teaching.score.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.util.DeviceUtil;
import com.norbemex.wisdom.teaching.util.NorbemexAppUtil;
import com.norbemex.wisdom.teaching.util.NorbemexFileDownloader;
import com.norbemex.xuri.wisdom.teaching.R;

public class ScoreDetailsVideoView extends NorbemexBaseWidget implements
		NorbemexFileDownloader.OnDownloadCompleteListener {
	private ImageView imgVideoIcon;
	private View retView;
	private TextView txtTitle;
	private NorbemexFileDownloader imageDownloader;

	public ScoreDetailsVideoView(Activity activity) {
		super(activity);
		if (this.imageDownloader == null) {
			this.imageDownloader = new NorbemexFileDownloader(activity);
			this.imageDownloader.setOnDownloadCompleteListener(this);
		}
	}

	public void setTitle(String title) {
		this.txtTitle.setText(Html.fromHtml(title));
	}

	public void setImageBg(String imgPath) {
		// imgPath must not be null. An empty path leaves both the current image and the current
		// tag unchanged.
		if (!imgPath.equals("")) {
			this.imgVideoIcon.setTag(imgPath);
			Drawable drawable = imageDownloader.getDrawable(imgPath);
			if (drawable != null) {
				this.imgVideoIcon.setImageDrawable(drawable);
				this.imgVideoIcon.postInvalidate();
			}
		}
	}

	public View getView() {
		retView = activity.getLayoutInflater().inflate(
				R.layout.score_detals_video_view, null);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setMargins(0, 0, 0,
				NorbemexAppUtil.dpTopx(this.activity, 15.0F));
		retView.setLayoutParams(layout);
		txtTitle = (TextView) this.retView.findViewById(R.id.txtTitle);
		imgVideoIcon = (ImageView) this.retView.findViewById(R.id.imgVideoIcon);
		// The height is three quarters of the screen width, so a 1080 px wide screen gives an 810
		// px tall thumbnail.
		imgVideoIcon.getLayoutParams().height = DeviceUtil.getScreenWidth(activity)*3/4;
		return retView;
	}

	public View getRetView() {
		return retView;
	}

	@Override
	public void onDownloadComplete(String path, String localPath) {
		Drawable drawable = imageDownloader.getDrawableByPath(path, localPath);
		// The tag check drops a download for a path that setImageBg has since replaced, so a late
		// image never overwrites the current one.
		if (this.imgVideoIcon.getTag().equals(path) && drawable != null) {
			this.imgVideoIcon.setImageDrawable(drawable);
			this.imgVideoIcon.postInvalidate();
		}
	}

}
