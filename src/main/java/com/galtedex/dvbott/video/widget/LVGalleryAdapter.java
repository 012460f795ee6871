/*
 * Supplies poster images for a gallery that looks endless. It reports Integer.MAX_VALUE items
 * whenever data is present and maps each position back to a real entry with position % mSize. Each
 * view is a CustormImageView sized from the screen width, showing the entry's first poster local
 * path or a default image. initCacheImage separately preloads the five entries around an index
 * into a fixed array of image views.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.IndexRem;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.util.IDFTextUtil;

import java.util.ArrayList;

public class LVGalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IndexRem> imagesList = null;
	private int selectedIndex = Integer.MAX_VALUE / 2;

	private int mSize = 0;
	private CustormImageView[] cacheImages = new CustormImageView[5];
	private int direction = 0;

	public LVGalleryAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setData(ArrayList<IndexRem> list) {
		this.imagesList = list;
		// A null list leaves mSize unchanged, but getCount still returns 0 because imagesList is
		// null.
		if (list != null) {
			mSize = list.size();
		}
	}
	
	public void setDirection(int direction){
		this.direction = direction;
	}
	
	/****
	 * 图片链接 设置图片
	 * 
	 * @param img
	 * @param url
	 */
	private void setImageSrc(CustormImageView img, String url) {
		img.setImageHttpUrl(url);
	}

	/**
	 * 加载图片
	 * 
	 * @param index
	 */
	public void initCacheImage(int index) {
		if (imagesList == null || mSize <= 0) {
			return;
		}

		// The window index-2..index+2 maps to slots 0..4 through i - index + 2, and indices
		// outside the data are skipped. Example: index 0 loads entries 0, 1 and 2 into slots 2, 3
		// and 4.
		for (int i = index - 2; i <= index + 2; i++) {
			if (i >= 0 && i < mSize) {
				IndexRem vi = imagesList.get(i);
				if (vi != null && !IDFTextUtil.isNull(vi.getPoster()) && !IDFTextUtil.isNull(vi.getPoster().get(0))) {
					int slot = i - index + 2;
					// Slot views are created once and then reused. Entries whose poster data fails
					// the null checks leave their slot untouched.
					if (cacheImages[slot] == null) {
						cacheImages[slot] = new CustormImageView(context);
					}
					setImageSrc(cacheImages[slot], ((Poster) vi.getPoster().get(0)).getLocalPath());
				}
			}
		}

	}

	private int getDrawableByName(String name) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		// getIdentifier returns 0 when no drawable has that name.
		int resID = context.getResources().getIdentifier(name, "drawable",
				appInfo.packageName);
		return resID;
	}

	@Override
	public int getCount() {
		// Missing or empty data gives 0 rows, so getView never reaches the modulo by a zero mSize.
		return imagesList == null || mSize == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int winWidth = wm.getDefaultDisplay().getWidth();
			convertView = new CustormImageView(context);
			// Width is 25/32 of the screen, dividing first with integer division: 1080 px gives
			// 1080/32 = 33, times 25 = 825.
			Gallery.LayoutParams lp = new Gallery.LayoutParams(winWidth / 32 * 25, context.getResources().getDimensionPixelOffset(R.dimen.recommend_top_gallery_height));
			convertView.setLayoutParams(lp);
			((CustormImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Example: with 4 entries, position 10 shows entry 2. The default image is set in the else
		// branch so a recycled view does not keep a previous poster.
		if(!IDFTextUtil.isNull(imagesList.get(position % mSize).getPoster()) && !IDFTextUtil.isNull(((Poster) imagesList.get(position % mSize).getPoster().get(0)).getLocalPath())){
			((CustormImageView)convertView).setImageHttpUrl(((Poster) imagesList.get(position % mSize).getPoster().get(0)).getLocalPath());
		}else{
			((CustormImageView)convertView).setImageResource(R.drawable.default_poster);
		}
		
		return convertView;
	}

}
