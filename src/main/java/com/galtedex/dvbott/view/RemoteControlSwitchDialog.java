/*
 * Reuses the parent dialog's layout, close button, selection field and listener, but replaces the
 * data-driven grid with a fixed two-column grid of four buttons. Positions 0 and 3 show only a
 * background image with empty text, and positions 1 and 2 show string resources. No list is
 * needed, so setTypeLists plays no part here. A tap passes the position (0 to 3) to the listener
 * inherited from the parent, stores it and dismisses the dialog. Every row gets the same style
 * whatever the stored selection.
 */
package com.galtedex.dvbott.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.ott.phone.R;

public class RemoteControlSwitchDialog extends RecommendTypeSwitchDialog{
    private RemoteControlAdapter mRemoteControlAdapter;
    public RemoteControlSwitchDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate calls initGridView, which dispatches to the override below, so
        // this dialog builds its own grid and ignores mTypeLists.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initGridView() {
        mRecommendTypeGridview = (GridView) findViewById(R.id.recommend_type_gridview);
        mRemoteControlAdapter = new RemoteControlAdapter();
        // Four fixed entries in two columns give a two-by-two grid.
        mRecommendTypeGridview.setNumColumns(2);
        mRecommendTypeGridview.setAdapter(mRemoteControlAdapter);
    }
    

    
    public class RemoteControlAdapter extends CommonAdapter{

        @Override
        public int getCount() {
            // Fixed at four to match the position branches in getView; any higher position would
            // get no text or image.
            return 4;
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

            // The default style is applied first on every bind so that a recycled row loses the
            // image background set for position 0 or 3.
            holder.typeBtn.setBackgroundResource(R.drawable.recommend_type_item_selector);
            holder.typeBtn.setTextColor(mContext.getResources().getColor(R.color.ThemeColor_bule));
            
            if(position==0){
                holder.typeBtn.setBackgroundResource(R.drawable.digital_remote_btn_selector);
                // Clears any label a recycled row held, leaving only the image.
                holder.typeBtn.setText("");
            }else if(position==1){
                holder.typeBtn.setText(R.string.remote_switch_random);
            }else if(position==2){           
                holder.typeBtn.setText(R.string.remote_switch_auto);
            }else if(position==3){
                holder.typeBtn.setBackgroundResource(R.drawable.voice_remote_btn_selector);
                holder.typeBtn.setText("");
            }
            
            holder.typeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //notify the previous item set the state, and then set current item state.
                    mOnItemSelectListener.onItemSelect(index);
                    // The stored index is not read by this adapter's getView, so the redraw does
                    // not change row styles.
                    mSelectPosition = index;
                    mRemoteControlAdapter.notifyDataSetChanged();
                    
                    dismiss();
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Shadows the parent's ViewHolder with the same single button field.
     */
    public static class ViewHolder{
        Button typeBtn;
    }
    /**
     * A separate type from the parent's interface; setmOnItemSelectListener still takes the
     * parent's OnItemSelectListener.
     */
    public interface OnItemSelectListener{
        //return the selected item position
        void onItemSelect(int position);
    }

}
