/*
 * Shows the signed-in user's booked programmes as a list grouped by day, and lets the user pick
 * bookings and cancel them on the server. On resume, for a logged-in user of type "0", the
 * bookings are queried through IDFUserCenterAgent. analysisBook sorts the reply into day offsets,
 * adds a date header entry for each day and hands the sorted list to BookListAdapter. The adapter
 * draws headers and bookings differently, and editFlag decides whether tapping a row opens the
 * channel guide or toggles the row in booksChosed. deleteAll sends one delete request per chosen
 * booking, and each successful reply trims books, the day groups in mmap and the adapter.
 */
package com.galtedex.dvbott.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.adapter.CommonAdapter;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.book.Book;
import com.galtedex.transport.dto.book.BooksJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.DelBookParameters;
import com.galtedex.transport.requestparameters.QueryBookParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 预约节目列表
 * 
 */
public class SearchBookListActivity extends BaseActivity implements OnClickListener {
    
    protected ListView bookListView; // 预约节目列表
    protected GridView gridView;
    TextView mtitle_text;
    protected BookListAdapter bookListAdapter;// 预约节目列表适配器
    /**
     * Bookings exactly as the server returned them, without date headers; selectAll copies from it
     * and analysisDelBook removes deleted entries.
     */
    private List<Book> books = new ArrayList<Book>();// 预约节目数据列表
    private ProgressBar mProgressBar;
    protected Button cancelAll;
    RelativeLayout topbar;
    private Button editAll;
    private ImageButton backButton;
    /**
     * True while the choose buttons are shown; getView reads it on every row draw, so each change
     * is followed by notifyDataSetChanged.
     */
    protected boolean editFlag = false;
    private Button selectAll;
    private Button deleteAll;
    private LinearLayout bottomLayout;
    /**
     * Assigned only in onResume's logged-in branch; getView depends on it, and rows only appear
     * after that branch's query fills the adapter.
     */
    private LayoutInflater mInflater;
    /**
     * Bookings picked in edit mode; membership sets each choose button's image and decides which
     * bookings deleteAll sends, with contains and remove relying on Book's equality.
     */
    protected List<Book> booksChosed = new ArrayList<Book>();
    private boolean[] booksFalgs;
    /**
     * Context for the toasts shown from the delete callbacks.
     */
    private Activity mContext;
    /**
     * 86,400,000 ms in one day, the divisor that turns a begin time's distance from today's
     * midnight into a whole day offset.
     */
    private long DAY_MIL = 24 * 60 * 60 * 1000;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // flag starts as an empty string, so the sub layout is used only on the pad package and
        // only if flag already holds "usercenter" when onCreate runs.
        if ((MyApplication.packageType == PackageType.TOPWAY_PAD) && (flag != null && flag.equals("usercenter"))) {
            setContentView(R.layout.book_list_for_sub);
        } else {
            setContentView(R.layout.book_list);
        }
        super.onCreate(savedInstanceState);
        
    }
    
    /**
     * Read only in onCreate to choose between the two layouts.
     */
    protected String flag = "";
    
    @Override
    protected void initView() {
        bookListView = (ListView) this.findViewById(R.id.book_list_view);
        bookListView.setSelector(R.drawable.list_item_selector);
        mProgressBar = (ProgressBar) this.findViewById(R.id.book_list_bar);
        bookListAdapter = new BookListAdapter();
        bookListView.setAdapter(bookListAdapter);
        topbar = (RelativeLayout) findViewById(R.id.top_bar);
        backButton = (ImageButton) topbar.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        cancelAll = (Button) topbar.findViewById(R.id.personal);
        // Builds other than TOPWAY and TOPWAY_PAD get the drawable selector; those two get white
        // text on a fully transparent background.
        if (MyApplication.packageType != PackageType.TOPWAY
                && MyApplication.packageType != PackageType.TOPWAY_PAD) {
            cancelAll.setBackgroundResource(R.drawable.cancel_selector);
            cancelAll.setTextColor(getResources().getColorStateList(R.drawable.boot_cancel_textcolor));
        } else {
            cancelAll.setTextColor(Color.WHITE);
            cancelAll.setBackgroundColor(0x00000000);
        }
        cancelAll.setGravity(Gravity.CENTER_VERTICAL);
        cancelAll.setText(R.string.cancle);
        cancelAll.setTextSize(16);
        // The cancel button starts hidden; editAll shows it and cancel hides it again. Its id is
        // R.id.personal, so onClick routes it to cancel.
        cancelAll.setVisibility(Button.GONE);
        cancelAll.setOnClickListener(this);
        
        bottomLayout = (LinearLayout) findViewById(R.id.book_list_select_and_delete);
        
        selectAll = (Button) findViewById(R.id.book_list_select_all);
        selectAll.setOnClickListener(this);
        deleteAll = (Button) findViewById(R.id.book_list_delete);
        deleteAll.setOnClickListener(this);
        editAll = (Button) topbar.findViewById(R.id.book);
        editAll.setBackgroundResource(R.drawable.edit_selector);
        editAll.setGravity(Gravity.CENTER_VERTICAL);
        editAll.setVisibility(Button.VISIBLE);
        // Pins the edit button to the right edge of the top bar with a 30 px right margin.
        RelativeLayout.LayoutParams para_editall = (RelativeLayout.LayoutParams) editAll
                .getLayoutParams();
        para_editall.setMargins(0, 0, 30, 0);
        para_editall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editAll.setLayoutParams(para_editall);
        editAll.setOnClickListener(this);
        mtitle_text = (TextView) topbar.findViewById(R.id.back_title_text);
        mtitle_text.setText(R.string.book_list);
        mtitle_text.setOnClickListener(this);
        mtitle_text.setVisibility(View.VISIBLE);
        topbar.findViewById(R.id.search).setVisibility(View.GONE);
        // R.id.personal is the same view as cancelAll, so this hides the cancel button once more.
        topbar.findViewById(R.id.personal).setVisibility(View.GONE);
        topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        topbar.findViewById(R.id.back_btn).setOnClickListener(this);
        topbar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.search_top_background));
        // On TOPWAY builds the title no longer reacts to taps, so only the back button goes back.
        if (MyApplication.packageType == PackageType.TOPWAY) {
            mtitle_text.setOnClickListener(null);
        }
        
    }
    
    @Override
    protected void onResume() {
        // Only a logged-in user whose type is "0" gets a query; for anyone else the list stays
        // empty. The same branch leaves edit mode and restores the top bar buttons.
        if (Session.getInstance().isLogined()
                && "0".equals(Session.getInstance().getUserInfo().getUserType())) {
            searchBookList();
            backButton.setVisibility(View.VISIBLE);
            cancelAll.setVisibility(View.GONE);
            editAll.setVisibility(View.VISIBLE);
            mInflater = LayoutInflater.from(this);
            editFlag = false;
        }
        // The adapter is emptied on every resume; rows return only when the query's completion
        // passes data to analysisBook.
        bookListAdapter.removeAllDatas();
        bookListAdapter.notifyDataSetChanged();
        super.onResume();
    }
    
    @Override
    protected void findView() throws Exception {
        
    }
    
    @Override
    protected void setListener() throws Exception {
        
    }
    
    // 查询本人预约节目内容列表
    private void searchBookList() {
        QueryBookParameters bean = new QueryBookParameters();
        bean.setUserCode(Session.getInstance().getUserCode());
        bean.setUserName(Session.getInstance().getUserName());
        // onStart shows the progress bar and onComplete parses the reply and then hides it;
        // onError only shows a toast with the server's return info.
        IDFUserCenterAgent.getInstance().queryBook(bean, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean result) {
                // The cast assumes queryBook delivers a BooksJson for this request.
                BooksJson books = (BooksJson) result;
                analysisBook(books);
                mProgressBar.setVisibility(View.GONE);
                
            }
            
            @Override
            public void onStart() {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                super.onStart();
            }
            
            @Override
            public void onError(IDFError error) {
                IDFToast.makeTextShort(
                        SearchBookListActivity.this.getApplicationContext(),
                        "获取预订节目失败" + error.getRetInfo());
                super.onError(error);
            }
            
        });
    }
    
    /**
     * Day offset (0 = today) mapped to that day's bookings plus its single date header entry;
     * analysisDelBook uses the group size to tell when only the header is left.
     */
    private HashMap<Integer, ArrayList<Book>> mmap = new HashMap<Integer, ArrayList<Book>>();
    
    private void analysisBook(BooksJson booksJson) {
        
        // A null reply or any non-zero ret shows the empty-list toast and closes the activity.
        if ((booksJson != null) && (booksJson.getRet() == 0)) {
            books = booksJson.getBooks();
            // 每次刷新重新按天分组
            mmap.clear();
            // One flag per day offset 0 to 7, set once a day has its header; analysisDelBook scans
            // the same eight offsets.
            boolean[] hasbook = new boolean[8];
            ArrayList<Book> BooksNew = new ArrayList<Book>();
            ArrayList<Book> bookstip = new ArrayList<Book>();
            // Current time shifted by MyApplication.deltatime seconds; the 1000L factor keeps the
            // product in long arithmetic.
            Date date = new Date(System.currentTimeMillis()
                    + MyApplication.deltatime * 1000L);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Only yyyy, MM and dd are pattern letters; the "00:00:00" part is copied literally,
            // so curtime is midnight of the shifted current day.
            String pattern = "yyyy-MM-dd 00:00:00";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String tempString = sdf.format(c.getTime());
            long curtime = Utility.dealTimeToMillis(tempString);
            for (int i = 0; i < books.size(); i++) {
                Book book = books.get(i);
                
                // Integer division keeps whole days: a booking tomorrow at 20:30 is 44.5 hours
                // after today's midnight, and 44.5 / 24 gives day 1.
                int day = (int) ((Utility.dealTimeToMillis(book.getBeginTime()
                        .trim()) - curtime) / DAY_MIL);
                if (mmap.containsKey(day)) {
                    ArrayList<Book> bookstemp = mmap.get(day);
                    bookstemp.add(book);
                } else {
                    ArrayList<Book> bookstemp = new ArrayList<Book>();
                    bookstemp.add(book);
                    mmap.put(day, bookstemp);
                }
                // 每天第一次出现时插入日期标题项
                if (!hasbook[day]) {
                    // A header is a bare Book with only its times and display date set and no user
                    // code, which is how getView recognises it.
                    Book tempbook = new Book();
                    c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.DATE, day);
                    // Formats the header's day as "yyyy-MM-dd 00:00:00"; characters 5 to 9 give
                    // the "MM-dd" label used for days beyond 2.
                    String datastring = sdf.format(c.getTime());
                    tempbook.setBeginTime(datastring);
                    tempbook.setEventDate(datastring.substring(5, 10));
                    // Offsets 0, 1 and 2 replace the month-day label with the localized today,
                    // tomorrow and day-after-tomorrow strings.
                    if (day == 0) {
                        tempbook.setEventDate(getResources().getString(
                                R.string.data_today));
                    } else if (day == 1) {
                        tempbook.setEventDate(getResources().getString(
                                R.string.data_tomorrow));
                    } else if (day == 2) {
                        tempbook.setEventDate(getResources().getString(
                                R.string.data_after_tomorrow));
                    }
                    bookstip.add(tempbook);
                    // The header also joins its day's group, so every group is that day's bookings
                    // plus one header.
                    mmap.get(day).add(tempbook);
                    hasbook[day] = true;
                }
            }
            
            // Bookings and headers are merged, and Book's own compareTo decides where each header
            // lands among the bookings.
            BooksNew.addAll(books);
            BooksNew.addAll(bookstip);
            Collections.sort(BooksNew);
            if (bookListAdapter.getDatas() != null) {
                bookListAdapter.removeAllDatas();
            }
            bookListAdapter.addNewData(BooksNew);
            bookListAdapter.notifyDataSetChanged();
            // A successful but empty reply only shows a toast and keeps the activity open, unlike
            // the failure branch.
            if ((books != null) && (books.size() == 0)) {
                IDFToast.makeTextShort(
                        SearchBookListActivity.this.getApplicationContext(),
                        "暂时没有预定节目");
                
            }
            
        } else {
            IDFToast.makeTextShort(
                    SearchBookListActivity.this.getApplicationContext(), "暂时没有预定节目");
            finish();
            
        }
        
    }
    
    /**
     * 预约节目列表项适配器类
     * 
     * 
     */
    public class BookListAdapter extends CommonAdapter {
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            // A new holder and row are built on every call and convertView from the list is never
            // reused, so no state carries over between rows.
            final ViewEpgHolder holder = new ViewEpgHolder();
            convertView = mInflater.inflate(R.layout.book_list_item, null);
            holder.dateName = (TextView) convertView.findViewById(R.id.date);
            holder.programTime = (TextView) convertView
                    .findViewById(R.id.program_begin_time);
            holder.eventName = (TextView) convertView.findViewById(R.id.event_name);
            holder.programName = (TextView) convertView
                    .findViewById(R.id.program_name);
            holder.programInfo = (LinearLayout) convertView
                    .findViewById(R.id.program_info);
            holder.choseButton = (Button) convertView
                    .findViewById(R.id.program_choose);
            convertView.setTag(holder);
            if (editFlag) {
                holder.choseButton.setVisibility(Button.VISIBLE);
            } else {
                holder.choseButton.setVisibility(Button.GONE);
                holder.choseButton.setBackgroundResource(R.drawable.program_not_chose);
            }
            
            Book bookItem = (Book) datas.get(position);
            
            // The image is recomputed from booksChosed on each draw, so the selection survives
            // scrolling and refreshes.
            if (booksChosed.contains(bookItem)) {
                holder.choseButton
                        .setBackgroundResource(R.drawable.program_chosed);
            } else {
                holder.choseButton
                        .setBackgroundResource(R.drawable.program_not_chose);
                
            }
            if (bookItem != null) {
                if (bookItem.getBeginTime() != null) {
                    // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" begin time give "HH:mm"; a
                    // header's begin time yields "00:00".
                    String t1 = bookItem.getBeginTime().substring(11, 16);
                    holder.programTime.setText(t1);
                }
                
                // 没有用户编码的是日期标题项
                if (bookItem.getUserCode() == null) {
                    holder.dateName.setVisibility(View.VISIBLE);
                    holder.dateName.setText(bookItem.getEventDate());
                    holder.programInfo.setVisibility(View.GONE);
                    // Headers get a larger left inset (120 vs 50) in edit mode, shifting their
                    // text right while choose buttons are shown.
                    if (editFlag) {
                        holder.dateName.setPadding(120, 18, 0, 18);
                    } else {
                        holder.dateName.setPadding(50, 18, 0, 18);
                    }
                    holder.programInfo.setVisibility(View.GONE);
                    
                    convertView.setClickable(false);
                    
                } else {
                    holder.dateName.setVisibility(View.GONE);
                    
                }
                
                // An entry with an end time but no channel resource code hides both the date and
                // the programme info, leaving an empty row.
                if (!TextUtils.isEmpty(bookItem.getEndTime())) {
                    if (bookItem.getChannelResourceCode() == null) {
                        holder.dateName.setVisibility(View.GONE);
                        holder.programInfo.setVisibility(View.GONE);
                    }
                }
                
                if (bookItem.getEventName() != null) {
                    holder.eventName.setText(bookItem.getEventName());
                }

                if (bookItem.getChannelName() != null) {
                    holder.programName.setText(bookItem.getChannelName());
                }
                
                // In edit mode tapping the row and tapping the choose button toggle the same
                // selection entry; otherwise tapping a booking opens its channel's programme guide.
                EditClickListener listener = new EditClickListener(holder.choseButton,
                        bookItem);
                convertView.setOnClickListener(editFlag ? listener
                        : bookItem.getUserCode() == null ? null : new ClickListener(bookItem));
                // The choose button shares the row's listener instance, so both toggle the same
                // entry.
                holder.choseButton.setOnClickListener(listener);
                
            }
            
            return convertView;
        }
        
    }
    
    public final class ViewEpgHolder {
        public TextView dateName;
        public TextView programTime;
        public TextView programName;
        public TextView eventName;
        public LinearLayout programInfo;
        public Button choseButton;
    }
    
    /**
     * Opens the live programme screen through an implicit intent whose action is the
     * activity_liveprogram string, passing the channel code, channel name and event name.
     */
    public class ClickListener implements OnClickListener {
        public Book bookItem;
        
        public ClickListener(Book bookItem) {
            this.bookItem = bookItem;
        }
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(getString(R.string.activity_liveprogram));
            Bundle bundle = new Bundle();
            bundle.putString("curChannelResourceCode",
                    bookItem.getChannelResourceCode());
            bundle.putString("channelName", bookItem.getChannelName());
            bundle.putString("programName", bookItem.getEventName());
            // videoType 0 sends fmt 1; any other value sends fmt 2.
            if (bookItem.getVideoType() == 0) {
                bundle.putInt("fmt", 1);
            } else {
                bundle.putInt("fmt", 2);
            }
            intent.putExtras(bundle);
            startActivity(intent);
            
        }
        
    }
    
    /**
     * Toggles one entry in booksChosed and flips its button image directly, without a list
     * refresh.
     */
    public class EditClickListener implements OnClickListener {
        public Book bookItem;
        private boolean isChose = false;
        public Button radioButton;
        
        public EditClickListener(Button radioButton, Book bookItem) {
            this.bookItem = bookItem;
            this.radioButton = radioButton;
        }
        
        @Override
        public void onClick(View v) {
            if (booksChosed.contains(bookItem)) {
                booksChosed.remove(bookItem);
                radioButton
                        .setBackgroundResource(R.drawable.program_not_chose);
            } else {
                booksChosed.add(bookItem);
                radioButton.setBackgroundResource(R.drawable.program_chosed);
            }
        }
    }
    
    /**
     * Routes top bar and bottom bar clicks by view id; the cancel button's id is R.id.personal.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_title_text || id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.book) {
            editAll();
        } else if (id == R.id.personal) {
            cancel();
        } else if (id == R.id.book_list_delete) {
            deleteAll();
        } else if (id == R.id.book_list_select_all) {
            selectAll();
        }
    }
    
    /**
     * Replaces the selection with every booking in books; headers are not in books, so they are
     * never selected this way.
     */
    protected void selectAll() {
        booksChosed.clear();
        booksChosed.addAll(books);
        bookListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Leaves edit mode, restores the top bar buttons, drops the whole selection and redraws so the
     * choose buttons hide.
     */
    private void cancel() {
        editFlag = false;
        bottomLayout.setVisibility(View.GONE);
        editAll.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        cancelAll.setVisibility(View.GONE);
        if ((booksChosed != null) && (booksChosed.size() > 0)) {
            booksChosed.clear();
        }
        bookListAdapter.notifyDataSetChanged();
        
    }
    
    /**
     * Enters edit mode: shows the select and delete bar and the cancel button, hides the edit
     * button and redraws so every row shows its choose button.
     */
    private void editAll() {
        
        editFlag = true;
        bottomLayout.setVisibility(View.VISIBLE);
        cancelAll.setVisibility(Button.VISIBLE);
        editAll.setVisibility(Button.GONE);
        bookListAdapter.notifyDataSetChanged();
        
    }
    
    /**
     * Sends one delete request per chosen entry; the progress bar stays up until analysisDelBook
     * has removed the last chosen booking.
     */
    protected void deleteAll() {
        
        if ((booksChosed != null) && (booksChosed.size() > 0)) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < booksChosed.size(); i++) {
                Book book = booksChosed.get(i);
                deleteBook(book);
            }
            
        } else {
            IDFToast.makeTextShort(
                    SearchBookListActivity.this.getApplicationContext(), "请选中节目");
        }
    }
    
    /**
     * Entries whose program id IDFTextUtil.isNull treats as null send no request and stay in
     * booksChosed.
     */
    private void deleteBook(final Book book) {
        
        if (!IDFTextUtil.isNull(book.getProgramId())) {
            DelBookParameters bean = new DelBookParameters();
            bean.setProgramId(book.getProgramId());
            bean.setUserCode(Session.getInstance().getUserCode());
            bean.setUserName(Session.getInstance().getUserName());
            IDFUserCenterAgent.getInstance().delBook(bean, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    analysisDelBook(book, jsonBean);
                }
                
                // On failure the booking stays selected and listed; the error is only shown and
                // logged.
                @Override
                public void onError(IDFError error) {
                    IDFToast.makeTextShort(mContext, error.getRetInfo());
                    IDFLog.e(error.getRet() + error.getRetInfo());
                }
            });
        }
    }
    
    protected void analysisDelBook(Book book, BaseJsonBean result) {
        
        if ((result != null) && (result.getRet() == 0)) {
            if (bookListAdapter != null) {
                // 某天只剩日期标题项时一并移除
                for (int i = 0; i <= 7; i++) {
                    // Example: day 1's group holds booking A and its header; removing A leaves
                    // size 1, so get(0) is the header, which then leaves the adapter and the
                    // group.
                    if ((mmap.containsKey(i)) && (mmap.get(i).contains(book))) {
                        mmap.get(i).remove(book);
                        if (mmap.get(i).size() == 1) {
                            bookListAdapter.remove(mmap.get(i).get(0));
                            mmap.get(i).remove(mmap.get(i).get(0));
                        }
                    }
                }
                // Each successful deletion keeps the list in edit mode.
                editFlag = true;
                booksChosed.remove(book);
                // Hidden only once the last chosen booking has been removed.
                if (booksChosed.size() == 0 && mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                books.remove(book);
                bookListAdapter.remove(book);
                bookListAdapter.notifyDataSetChanged();
            }
            
            // The success toast shows once, after the reply that empties the selection.
            if ((booksChosed != null) && (booksChosed.size() == 0)) {
                IDFToast.makeTextShort(
                        SearchBookListActivity.this.getApplicationContext(),
                        "删除成功");
                
            }
        } else {
            IDFToast.makeTextShort(mContext, R.string.toast_cancel_fialed);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Broadcasts this action whenever the activity is destroyed, whether or not anything was
        // deleted, so receivers for it can refresh their booking lists.
        Intent mintent = new Intent(
                "com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist");
        sendBroadcast(mintent);
        super.onDestroy();
        
    }
    
}
