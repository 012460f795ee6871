/*
 * Shows a dialog holding a grid of entries, each a Catalog shown by its column name or a plain
 * String, with the entry at mSelectPosition highlighted. setTypeLists must be called before the
 * dialog is first created, because onCreate builds the grid from mTypeLists only once, through
 * initGridView. Tapping an entry works in a fixed order: it passes the position to
 * mOnItemSelectListener, stores it as the selection, redraws the grid and dismisses the dialog.
 * The close image only dismisses. Subclasses override initGridView to supply another adapter while
 * reusing the inflater, context, grid field, selection index and listener.
 */
package com.galtedex.dvbott.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.Catalog;

import java.util.List;

public class RecommendTypeSwitchDialog extends Dialog implements View.OnClickListener{
    protected Context mContext;
    protected LayoutInflater mInflater;
    private ImageView mCloseRecommendTypeSwitchBtn;
    protected GridView mRecommendTypeGridview;
    private RecommendTypeAdapter mRecommendTypeAdapter;
    /**
     * Raw list whose elements are expected to be Catalog or String; getView sets no text for any
     * other type.
     */
    private List mTypeLists;
    /**
     * Adapter position to highlight; a value outside the list range highlights no row.
     */
    protected int mSelectPosition;
    public RecommendTypeSwitchDialog(Context context,int theme){
        super(context, theme);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * The list is stored, not bound: only initGridView reads it, so a call made after the dialog
     * was created does not change the grid.
     */
    public void setTypeLists(List catalogs,int curPosition){
        mTypeLists = catalogs;
        mSelectPosition = curPosition;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_type_switch_dialog);
        mCloseRecommendTypeSwitchBtn = (ImageView)findViewById(R.id.close_recommend_type_switch_btn);
        mCloseRecommendTypeSwitchBtn.setOnClickListener(this);
        // Must follow setContentView, since initGridView looks up the grid inside the inflated
        // layout.
        this.initGridView();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.close_recommend_type_switch_btn:
                this.dismiss();
                break;
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * With fewer than three entries the column count equals the entry count (two entries give two
     * columns), so a short list fills the width; three or more keep the layout's own count. A null
     * or empty list sets no adapter and leaves the grid blank.
     */
    protected void initGridView(){
        mRecommendTypeGridview = (GridView) findViewById(R.id.recommend_type_gridview);
        mRecommendTypeAdapter = new RecommendTypeAdapter();
        if(mTypeLists!=null && mTypeLists.size()!=0){
            if(mTypeLists.size()<3){
                mRecommendTypeGridview.setNumColumns(mTypeLists.size());
            }
            // getCount and getView read the entries from the adapter's datas after this call.
            mRecommendTypeAdapter.addNewData(mTypeLists);
            mRecommendTypeGridview.setAdapter(mRecommendTypeAdapter);
        }
    }
    
    private class RecommendTypeAdapter extends CommonAdapter{

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	           
            ViewHolder holder;
            final int index = position;
            if(convertView==null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.recommend_type_item, null);
                holder.typeBtn = (Button) convertView.findViewById(R.id.type_image_btn);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Style is set on every bind, in both branches, because a recycled row may still carry
            // the highlight of another position.
            if(mSelectPosition == position){
                holder.typeBtn.setBackgroundResource(R.drawable.recommend_type_item_pressed);
                holder.typeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                holder.typeBtn.setBackgroundResource(R.drawable.recommend_type_item_selector);
                holder.typeBtn.setTextColor(mContext.getResources().getColor(R.color.ThemeColor_bule));
            }
            // Both type checks run on each bind; for an element of any other type the button keeps
            // text left over from a recycled row.
            if(datas.get(position) instanceof Catalog){
            	holder.typeBtn.setText(((Catalog)datas.get(position)).getColumnName());
            }
            if(datas.get(position) instanceof String){
            	holder.typeBtn.setText((String)datas.get(position));            	
            }
            
            // A new listener is attached on each bind so that it captures this row's index rather
            // than the one the recycled view was first built for.
            holder.typeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //notify the previous item set the state, and then set current item state.
                    mOnItemSelectListener.onItemSelect(index);
                    // The listener runs before the selection changes, so mSelectPosition still
                    // holds the old choice during the callback; the listener must be set before
                    // any tap.
                    mSelectPosition = index;
                    mRecommendTypeAdapter.notifyDataSetChanged();
                    dismiss();
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Caches the row's button in the view tag so that recycled rows skip findViewById.
     */
    public static class ViewHolder{
        Button typeBtn;
    }
    public interface OnItemSelectListener{
        //return the selected item position
        void onItemSelect(int position);
    }
    public OnItemSelectListener getmOnItemSelectListener() {
        return mOnItemSelectListener;
    }

    public void setmOnItemSelectListener(OnItemSelectListener mOnItemSelectListener) {
        this.mOnItemSelectListener = mOnItemSelectListener;
    }

    /**
     * Protected so that subclass adapters can report taps through the same field.
     */
    protected OnItemSelectListener mOnItemSelectListener;
}
