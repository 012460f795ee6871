/*
 * Shows a grid of local images whose paths and media objects arrive as intent extras, and lets the
 * user either open one in a full-screen viewer or, in edit mode, tick several and pass them on.
 * Edit mode comes from the "IsEdit" extra and is set once in onCreate. It decides what a grid
 * click does. Ticked items build up in a path-to-name map that the grid adapter reads to draw the
 * chosen marks. Confirming a non-empty selection starts the file browser (dialog or full-screen),
 * posts an application event and closes this screen.
 */
package com.galtedex.netdik.localmedia.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.FileType;
import com.galtedex.multiscreen.multiscreen.localmedia.image.MediaImage;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LocalImageChildActivity extends FragmentActivity implements View.OnClickListener
{
    
    private GridView mGridView;
    private List<String> uri;
    private List<MediaImage> imgObjList;
    private ImageAdapter mAdapter;
    private TextView folder_name;
    private LinearLayout common_title_back;
    private LinearLayout bottomBar;
    private TextView selectCountText;
    private RelativeLayout choicePathLayout;
    
    private boolean isEdit;
    private TextView typeText;
    private ImageView typefolder;
    
    /**
     * Null until the first edit-mode click. Keys are media URLs from imgObjList and values their
     * names; as a TreeMap it hands the selection on sorted by URL, not in click order.
     */
    private TreeMap<String, String> selectImageMap;
    
    private boolean isDialog;//是否显示为对话框
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and the window feature before
        // setContentView; requesting a feature after content is added throws.
        isDialog = getIntent().getBooleanExtra("show_as_dialog", false);
        if(!isDialog)
        {
            setTheme(android.R.style.Theme_NoTitleBar);
        }
        else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_local_image_child_activity);
        mGridView = (GridView)findViewById(R.id.grid_view);
        folder_name = (TextView)findViewById(R.id.common_title_text);
        Intent mIntent = this.getIntent();
        // The caller must supply both lists in the same order: the adapter counts and draws from
        // uri, while clicks read imgObjList at the same position.
        uri = mIntent.getStringArrayListExtra("child_uri");
        imgObjList = mIntent.getParcelableArrayListExtra("image_media_tag");
        String name = mIntent.getStringExtra("folder_name");
        folder_name.setText(name);
        
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        selectCountText = (TextView) findViewById(R.id.select_count_text);
        typeText = (TextView) findViewById(R.id.type_text);
        typeText.setText(R.string.netdisk_pic_type);
        
        choicePathLayout = (RelativeLayout)findViewById(R.id.choice_path_layout);
        choicePathLayout.setOnClickListener(this);
        
        typefolder = (ImageView) findViewById(R.id.type_folder);
        typefolder.setBackgroundDrawable(getResources().getDrawable(R.drawable.netdisk_upload_type_folder));
        
        // Edit mode is assigned only here, so it stays fixed for the activity's lifetime.
        isEdit = mIntent.getBooleanExtra("IsEdit", false);
        
        if(isEdit){
            bottomBar.setVisibility(View.VISIBLE);
        }
        
        mAdapter = new ImageAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new grid_imageItem_click());
        
        common_title_back = (LinearLayout) findViewById(R.id.common_title_back);
        common_title_back.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.common_title_back)
        {
            onBackPressed();
        }
        else if(id == R.id.choice_path_layout)
        {
            // An empty selection, including one emptied by toggling every item back off, only
            // shows a hint and keeps the screen open.
            if(selectImageMap == null || selectImageMap.size() == 0)
            {
                Toast.makeText(this , getResources().getString(R.string.netdisk_no_select_tip), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent intent = new Intent();
                if(isDialog)
                {
                    intent.setAction(getResources().getString(R.string.activity_netdisk_filebrowser_dialog));
                }
                else
                {
                    intent.setAction(getResources().getString(R.string.activity_netdisk_filebrowser));
                }
                // TreeMap is Serializable, so this picks the Serializable overload of putExtra.
                intent.putExtra("selectImageMap", selectImageMap);
                intent.putExtra("type",FileType.IMAGE.getValue());
                intent.putExtra("show_as_dialog", isDialog);
                startActivity(intent);
                
                // The event is posted before finish(), while this activity is still alive;
                // finishing then removes this screen from the back stack.
                EventAction event = new EventAction(2116, null, Long.valueOf(0));
                MyApplication.eventBus.post(event);
                finish();
            }
        }
        
    }
    
    private class grid_imageItem_click implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // In edit mode a click toggles the selection; otherwise the image is opened
            if(isEdit){
                if(selectImageMap == null)
                    selectImageMap = new TreeMap<String, String>();
                
                // Toggle keyed by URL: a first click on item 4 stores its URL with its name, a
                // second click removes it, so the count goes 0 → 1 → 0.
                if(selectImageMap.containsKey(imgObjList.get(position).getMediaUrl()))
                {
                    selectImageMap.remove(imgObjList.get(position).getMediaUrl());
                }
                else
                {
                    selectImageMap.put(imgObjList.get(position).getMediaUrl() , imgObjList.get(position).getMediaName());
                }
                
                // The counter becomes visible on the first toggle and stays visible even when it
                // drops back to zero; notifyDataSetChanged then redraws every cell so the marks
                // follow the map.
                selectCountText.setVisibility(View.VISIBLE);
                String temp = getResources().getString(R.string.netdisk_select_num_text);
                selectCountText.setText(String.format(temp, selectImageMap.size()));
                mAdapter.notifyDataSetChanged();
            }else{
                Intent mIntent = new Intent();
                mIntent.setAction(getResources().getString(R.string.activity_netdisk_local_pic_show));
                // The viewer gets the start index plus both full lists; the casts hold because
                // getStringArrayListExtra and getParcelableArrayListExtra return ArrayList
                // instances.
                mIntent.putExtra("show_current", position);
                mIntent.putStringArrayListExtra("show_uriList", (ArrayList<String>)uri);
                mIntent.putParcelableArrayListExtra("image_media_tag", (ArrayList<? extends Parcelable>)imgObjList);
                startActivity(mIntent);
            }
        }
    }
    
    /**
     * One cell per uri entry. mNumColumns reserves that many leading placeholder positions (null
     * item, id 0, view type 1); since it stays 0, every position maps straight to uri, e.g.
     * position 3 → uri.get(3).
     */
    private class ImageAdapter extends BaseAdapter
    {
        
        private final Context mContext;
        private int mNumColumns = 0;
        
        public ImageAdapter(Context context)
        {
            mContext = context;
        }
        
        @Override
        public int getCount()
        {
            return uri.size() + mNumColumns;
        }
        
        @Override
        public Object getItem(int position)
        {
            return position < mNumColumns ? null : uri.get(position - mNumColumns);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position < mNumColumns ? 0 : position - mNumColumns;
        }
        
        @Override
        public int getItemViewType(int position)
        {
            return (position < mNumColumns) ? 1 : 0;
        }
        
        @Override
        public boolean hasStableIds()
        {
            // Ids are the uri index, which stays tied to the same image because the shown code
            // never changes the list after onCreate.
            return true;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)

        {
            GridHolder mHolder;
            
            // Only fresh cells are inflated and get their view lookups cached in a GridHolder tag;
            // recycled cells reuse that tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.netdisk_local_image_child_item, null);
                mHolder = new GridHolder();
                mHolder.mImage = (CustormImageView)convertView.findViewById(R.id.itemImage);

                mHolder.mImageChoicedImg = (ImageView)convertView.findViewById(R.id.image_choiced_img);

                convertView.setTag(mHolder);
            }
            else
            {
                mHolder = (GridHolder)convertView.getTag();
            }
            
            // Every bind resets the image and the mark, because a recycled cell still shows the
            // previous item's state.
            mHolder.mImage.setImageLocalUrl( uri.get(position - mNumColumns));
            mHolder.mImageChoicedImg.setVisibility(View.GONE);
            
            if(!isEdit){
                
                mHolder.mImageChoicedImg.setVisibility(View.GONE);
            }else{
                mHolder.mImageChoicedImg.setVisibility(View.VISIBLE);
                
                // The cell defaults to the not-chosen mark and switches only on a match, so a
                // recycled cell cannot keep a stale chosen mark.
                mHolder.mImageChoicedImg.setImageResource(R.drawable.program_not_chose);
                // The lookup uses the uri string while keys come from getMediaUrl, so a mark
                // appears only where both lists hold the same path at this position.
                if(selectImageMap != null && selectImageMap.size() != 0 && selectImageMap.containsKey( uri.get(position - mNumColumns)))
                {
                    mHolder.mImageChoicedImg.setImageResource(R.drawable.program_chosed);
                }
                
            }
            
            return convertView;
        }
    }
    
    private class GridHolder
    {
        CustormImageView mImage;

        ImageView mImageChoicedImg;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
}
