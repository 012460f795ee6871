/*
 * Lists every audio track in the device's external media store and lets the user play one or, in
 * edit mode, pick several to hand to the file browser. onCreate builds the views, attaches the
 * adapter and then starts a background thread. That thread walks a MediaStore cursor, builds one
 * track object per row and posts each to a main-thread handler. The handler appends it to the
 * activity's list and the adapter's list. A shutDown flag set in onDestroy stops the scan early.
 * Clicks either toggle a path-to-title selection map or open the player with the index and the
 * tracks loaded so far.
 */
package com.galtedex.netdik.localmedia.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.enums.FileType;
import com.galtedex.ott.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LocalMusicActivity extends Activity implements View.OnClickListener
{
    private Context mContext;
    private ContentResolver cr;
    private ListView mListView;
    private TextView mTextView;
    
    /**
     * Filled on the UI thread from the loader's messages. The adapter keeps its own copy, filled
     * in the same order, so a click position indexes both alike.
     */
    private List<MediaMusic> musicList;
    /**
     * Index of the row last opened in play mode; written only by the click handler.
     */
    private int currentIndex;
    private LinearLayout commonTitleBack;
    private TextView commonTitleText;
    private LinearLayout bottomBar;
    private TextView selectCountText;
    private RelativeLayout choicePathLayout;
    
    private boolean isEdit;
    
    private TextView typeText;
    private ImageView typeFolder;
    
    /**
     * Holds selected tracks as file path → title; null until the first edit-mode click, and sorted
     * by path, so the file browser receives them in path order rather than click order.
     */
    private TreeMap<String, String> selectImageMap;
    
    private boolean isDialog;//是否显示为对话框
    
    private Music_List_Adatpter mAdatpter;
    
    private static final boolean DEBUG = false;
    private static final String TAG = LocalMusicActivity.class.getName();
    
    /**
     * Set by onDestroy and polled by the loader thread after each row, so a closed screen stops
     * the MediaStore scan at the next row instead of walking the whole cursor.
     */
    private boolean shutDown = false;
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Setting the flag only ends the loader's do-while; rows already posted to mHandler are
        // still delivered.
        shutDown = true;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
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
        setContentView(R.layout.netdisk_local_music_list_for_topway);
        shutDown = false;
        mContext = this;
        // Kept in a field so the loader thread and getAlbumArt can query MediaStore without going
        // back through the context.
        cr = mContext.getContentResolver();
        setup();
    }
    
    private void setup()
    {
        mTextView = (TextView)findViewById(R.id.empty);
        mListView = (ListView)findViewById(R.id.music_listView);
        // Created before init_view starts the loader, because the handler appends to it as soon as
        // the first row arrives.
        musicList = new ArrayList<MediaMusic>();
        
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        selectCountText = (TextView) findViewById(R.id.select_count_text);
        
        typeFolder = (ImageView) findViewById(R.id.type_folder);
        typeFolder.setBackgroundDrawable(getResources().getDrawable(R.drawable.netdisk_upload_type_folder_music));
        
        typeText = (TextView) findViewById(R.id.type_text);
        typeText.setText(R.string.netdisk_music_type);
        
        choicePathLayout = (RelativeLayout)findViewById(R.id.choice_path_layout);
        choicePathLayout.setOnClickListener(this);
        
        
        commonTitleBack = (LinearLayout)findViewById(R.id.common_title_back);
        commonTitleBack.setOnClickListener(this);
        commonTitleText = (TextView)findViewById(R.id.common_title_text);
        commonTitleText.setText(R.string.netdisk_select_music_tittle);
        
        // Edit mode is assigned only here, so it stays fixed for the activity's lifetime.
        isEdit = getIntent().getBooleanExtra("IsEdit", false);
        
        if(isEdit){
            bottomBar.setVisibility(View.VISIBLE);
        }
        
        
        init_view();
    }
    
    private void init_view()
    {
        // The adapter is attached before init_music starts the thread, so every handler message
        // finds mAdatpter already set.
        mAdatpter = new Music_List_Adatpter(mContext);
        mListView.setAdapter(mAdatpter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                
                // Toggle keyed by file path: a first click on a track stores path → title, a
                // second removes it, and the count text is rebuilt from the map size.
                if(isEdit){
                    if(selectImageMap == null)
                        selectImageMap = new TreeMap<String, String>();
                    
                    if(selectImageMap.containsKey(musicList.get(position).getMediaUrl()))
                    {
                        selectImageMap.remove(musicList.get(position).getMediaUrl());
                    }
                    else
                    {
                        selectImageMap.put(musicList.get(position).getMediaUrl() , musicList.get(position).getMediaName());
                    }
                    
                    String temp = getResources().getString(R.string.netdisk_select_num_text);
                    selectCountText.setText(String.format(temp, selectImageMap.size()));
                    
                    // The counter becomes visible on the first toggle and stays visible even after
                    // the selection drops back to zero.
                    selectCountText.setVisibility(View.VISIBLE);
                    mAdatpter.notifyDataSetChanged();
                }else{
                    
                    // The player receives musicList as it stands now, so a click during loading
                    // passes only the rows loaded so far; the cast holds because setup creates it
                    // as an ArrayList.
                    currentIndex = position;
                    Intent mIntent = new Intent();
                    mIntent.setAction(getResources().getString(R.string.activity_musicshow));
                    mIntent.putExtra("music_Index", currentIndex);
                    mIntent.putParcelableArrayListExtra("music_obj_list", (ArrayList<? extends Parcelable>)musicList);
                    startActivity(mIntent);
                }
            }
        });
        
        init_music();
    }
    
    private void init_music()
    {
        new Thread(new Runnable()
        {
            Cursor mCursor;
            
            @Override
            public void run()
            {
                // A null projection returns every column; rows are ordered by the title sort key.
                mCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        null,
                        null,
                        MediaStore.Audio.Media.TITLE_KEY);
                // A null or empty cursor posts message 2 so the UI shows the empty text. Otherwise
                // moveToFirst has already positioned the cursor, hence the do-while that handles
                // row one before advancing.
                if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst())
                {
                    int title_column;
                    int album_column;
                    int path_column;
                    int duration_column;
                    int artist_column;
                    int album_id_column;
                    // getColumnIndexOrThrow throws IllegalArgumentException for an absent column,
                    // which ends the thread before any row is posted.
                    title_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    duration_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    album_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                    path_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    artist_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    album_id_column = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                    do
                    {
                        
                        MediaMusic mediaMusic = new MediaMusic();
                        
                        mediaMusic.setMediaName(mCursor.getString(title_column));
                        mediaMusic.setMediaUrl(mCursor.getString(path_column));
                        mediaMusic.setMusicAlbum(mCursor.getString(album_column));
                        // Duration arrives in milliseconds and is stored pre-formatted, e.g.
                        // 185000 becomes "03:05".
                        mediaMusic.setMusicDuration(int_to_time_format(mCursor.getInt(duration_column)));
                        mediaMusic.setMusicArtist(mCursor.getString(artist_column));
                        mediaMusic.setMusicAlbumId(mCursor.getInt(album_id_column));
                        // One extra query per track, run on this background thread so album-art
                        // lookups never block the UI; a track with no art gets null.
                        String album_uri = getAlbumArt(mediaMusic.getMusicAlbumId());
                        mediaMusic.setMusicArtUrl(album_uri);
                        
                        // One message per row hands the object to the UI thread, which appends it
                        // to musicList and the adapter list.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = mediaMusic;
                        msg.sendToTarget();
                    }
                    while (mCursor.moveToNext() && !shutDown);
                }
                else
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
                
                // The cursor is closed whether the scan finished, was cut short by shutDown, or
                // found no rows.
                if (mCursor != null)
                {
                    mCursor.close();
                    mCursor = null;
                }
            }
        }).start();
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
            // An empty selection only shows a hint and keeps the screen open.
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
                intent.putExtra("type",FileType.MUSIC.getValue());
                intent.putExtra("show_as_dialog", isDialog);
                startActivity(intent);
                
                // Finishing removes the list from the back stack once the file browser has been
                // started.
                finish();
            }
        }
        
    }
    
    // Formats a duration in milliseconds as mm:ss
    private String int_to_time_format(int time)
    {
        String format_time;
        // Whole seconds, truncated: 185999 ms gives 185.
        int cache = time / 1000;
        // Under a minute takes the else branch with a fixed "00:" prefix, e.g. 45000 ms → 45 →
        // "00:45".
        if (cache >= 60)
        {
            int second = cache % 60;
            // Minutes are not capped at 59: 3700 s reads "61:40", and 100 minutes or more print
            // three digits.
            int minute = cache / 60;
            String cache_second;
            if (second >= 10)
            {
                cache_second = "" + second;
            }
            else
            {
                // Single digits get a leading zero so seconds always show two characters, e.g. 5 →
                // "05".
                cache_second = "0" + second;
            }
            String cache_minute;
            if (minute >= 10)
            {
                cache_minute = "" + minute;
            }
            else
            {
                cache_minute = "0" + minute;
            }
            format_time = cache_minute + ":" + cache_second;
        }
        else
        {
            String cache_second;
            if (cache >= 10)
            {
                cache_second = "" + cache;
            }
            else
            {
                cache_second = "0" + cache;
            }
            format_time = "00:" + cache_second;
        }
        return format_time;
    }
    
    /**
     * Despite its name, the parameter is the album id. It is appended to the albums content URI to
     * address that one album row, and the single requested column's first value is returned, or
     * null when the row or value is absent.
     */
    private String getAlbumArt(int album_id_column)
    {
        String[] projection = new String[]
        {
            "album_art"
        };
        Cursor cursor = cr.query(Uri.parse("content://media/external/audio/albums/" + album_id_column),
                projection,
                null,
                null,
                null);

        String album_art = null;
        if (cursor.getCount() > 0 && cursor.getColumnCount() > 0 && cursor.moveToNext())
        {
            album_art = cursor.getString(0);
        }
        cursor.close();

        return album_art;
    }
    
    /**
     * Rows are only appended, on the UI thread, and each append is followed by
     * notifyDataSetChanged, so the ListView never sees the count change unannounced.
     */
    private class Music_List_Adatpter extends BaseAdapter
    {
        List<MediaMusic> mList = new ArrayList<MediaMusic>();
        Context mContext;
        
        public Music_List_Adatpter(Context context)
        {
            mContext = context;
        }
        
        public void addToList(MediaMusic mediaMusic)
        {
            mList.add(mediaMusic);
        }
        
        @Override
        public int getCount()
        {
            if (mList != null && !mList.isEmpty())
                return mList.size();
            else
                return 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }
                
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)

        {
            final ViewHolder mHolder;
            if (convertView == null)
            {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.netdisk_local_music_list_item, null);
                // Layout params are set in code because inflating with a null parent drops the
                // root's XML layout params; the row height comes from a dimension resource.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.netdisk_filebrowser_item_layout_height)));
                mHolder.mImageChoicedImg = (ImageView)convertView.findViewById(R.id.image_choiced_img);

                mHolder.music_name = (TextView)convertView.findViewById(R.id.music_name);

                mHolder.music_artist = (TextView)convertView.findViewById(R.id.music_author);

                mHolder.music_time = (TextView)convertView.findViewById(R.id.music_time);

                mHolder.music_artView = (CustormImageView)convertView.findViewById(R.id.art_img);
                
                mHolder.mGotoPlayImg = (ImageView) convertView.findViewById(R.id.goto_play_img);
                
                convertView.setTag(mHolder);
            }
            else
            {
                mHolder = (ViewHolder)convertView.getTag();
            }

            // Rows whose title is null are not bound.
            if (mList != null && mList.get(position).getMediaName() != null)
            {
                mHolder.music_name.setText(mList.get(position).getMediaName());
                mHolder.music_time.setText(mList.get(position).getMusicDuration());
                mHolder.music_artist.setText(mList.get(position).getMusicArtist());
                // The default drawable is set explicitly so a recycled row never keeps the
                // previous track's art.
                if (mList.get(position).getMusicArtUrl() != null)
                {
                    mHolder.music_artView.setImageLocalUrl(mList.get(position).getMusicArtUrl());
                }
                else
                {
                    mHolder.music_artView.setImageResource(R.drawable.local_music_artimage);
                 
                }
                
                
                if(isEdit){
                    
                    mHolder.mImageChoicedImg.setVisibility(View.VISIBLE);
                    // Defaults to the not-chosen mark and switches only when the track's path is
                    // in the map, so recycled rows cannot keep a stale chosen mark.
                    mHolder.mImageChoicedImg.setImageResource(R.drawable.program_not_chose);
                    
                    // The play arrow is hidden in edit mode; the other branch leaves its
                    // visibility untouched.
                    mHolder.mGotoPlayImg.setVisibility(View.GONE);
                   
                    if(selectImageMap != null && selectImageMap.size() != 0 && selectImageMap.containsKey(mList.get(position).getMediaUrl()))
                    {
                        mHolder.mImageChoicedImg.setImageResource(R.drawable.program_chosed);
                    }
                    
                }else{
                    mHolder.mImageChoicedImg.setVisibility(View.GONE);
                  
                   
                }
               
            }
            return convertView;
        }
        
        class ViewHolder
        {
            TextView music_name;
            TextView music_artist;
            TextView music_time;
            CustormImageView music_artView;

            ImageView mImageChoicedImg;
            ImageView mGotoPlayImg;
        }
    }
    
    /**
     * Built with the no-argument constructor while the activity object is created on the main
     * thread, so handleMessage runs on the UI thread. Message 1 appends a loaded track to both
     * lists; message 2 reports an empty library.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                musicList.add((MediaMusic)msg.obj);
                mAdatpter.addToList((MediaMusic)msg.obj);
                // Notifying after each row makes the list grow on screen while the scan is still
                // running.
                mAdatpter.notifyDataSetChanged();
            }
            
            if (msg.what == 2)
            {
                mTextView.setVisibility(View.VISIBLE);
                // The empty-content template is filled with the localized local-music label.
                mTextView.setText(getString(R.string.empty_content_tips,getString(R.string.local_music)));
            }
        }
    };
    
}
