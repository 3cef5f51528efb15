/*
 * Shows the signed-in user's contacts in one of two lists: an expandable grouped list whose groups
 * come from the server and whose children are fetched ten at a time for the one open group, and a
 * flat pull-to-refresh list that holds either all contacts or keyword search results. mIsGroup
 * records which list is active, and mIsQuery decides whether the flat list's refresh, load-more
 * and resume run the search or the all-contacts request. Long-pressing a contact stores its index
 * in mCurrentChild and opens a bottom popup whose buttons reassign the contact's group, open it
 * for editing, delete it or close the popup. Those actions read mCurrentChild, plus mCurrentGroup
 * in grouped mode. Every server call is an async request whose handler parses a JSON reply with
 * "result" and "data" and then updates an adapter. A successful delete also removes the matching
 * row from the local t_links table.
 */
package com.evrofen.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.ContactAdapter;
import com.evrofen.main.adapter.ContactAdapterList;
import com.evrofen.main.adapter.ContactGroupAdapter;
import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.Item;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ContactGroupFunction;
import com.evrofen.main.api.ContactItemFunction;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.db.DBManager;
import com.evrofen.main.util.Tools;
import com.evrofen.main.widget.XListView;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人模块
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener,
		XListView.IXListViewListener,AdapterView.OnItemClickListener,ExpandableListView.OnGroupExpandListener {

	/**
	 * Grouped list, visible while mIsGroup is true; its rows are group headers followed by the
	 * children of the open group.
	 */
	private ExpandableListView mListView = null;
	private ContactAdapter mAdapter = null;

	private ContactAdapterList mAdapterList = null;
	/**
	 * Flat list shared by the all-contacts view and search results; its pull-to-refresh and
	 * load-more callbacks arrive in onRefresh and onLoadMore.
	 */
	private XListView mXListView = null;
	/**
	 * The list object mAdapter was built with, so getGroupData clears and refills it in place and
	 * then notifies the adapter, rather than assigning a new list.
	 */
	private List<GroupItem> mData = new ArrayList<GroupItem>();
	
	private RadioButton mRBGrouop = null;
	private RadioButton mRBAll = null;
	private TextView mTView = null;
	private TextView mTvAddTextView = null;
	private TextView mTvMangeTextView = null;
	
	private EditText mEtQuery;
	private Button mBtnQuery;//联系人查询
	
	/**
	 * Starts true and is set true by the search button and false by the All radio button;
	 * onRefresh, onLoadMore and onResume read it to pick between the search request and the
	 * all-contacts request.
	 */
	private boolean mIsQuery = true;//是否是查询列表
	/**
	 * Tells the long-press handler and the popup buttons whether mCurrentChild indexes into
	 * mAdapter's open group or into mAdapterList.
	 */
	private boolean mIsGroup = true;
	//全部联系人当前页数
	private int mAllPage = 0;
	//当前分组联系人当前页数
	private int mGroupPage = 0;
	//当前分组是否需要更新
	private boolean mgroupReflesh = false;
	//当前展开分组的位置
	private int mCurrentGroup = 0;
	//当前分组联系人列表position
	private int mCurrentChild = 0;
	//分组的个数
	private int groupNum = 0;
	//增加分组对话框及选择分组弹窗
	private AlertDialog mDialog;
	/**
	 * Content of the assign-group dialog, inflated once in initView and handed to the same dialog
	 * each time getGroupDialog shows it.
	 */
	private View mView;
	/**
	 * Group picker opened from the assign-group dialog; showPopupWindow builds a new one on every
	 * call.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Filled by getGroupDialog with the server's groups; the picker lists it, and its selection
	 * becomes mGroupItem.
	 */
	private ContactGroupAdapter mGroupAdapter;
	private View mListViewgroup;
	private LayoutInflater mInflater;
	private Button mBtnCancel,mBtnOK;
	private Button mBtnGroup,mBtnDel,mBtnCancle,mBtnModify;
	/**
	 * Tapping it opens the group picker, and after a valid pick it shows the chosen group's name.
	 */
	private TextView mGroupAdd;
	/**
	 * Long-press action popup, created on the first long press and reused after that.
	 */
	private PopupWindow mContactPWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it again.
		ComplexApplication.getInstance().addActivity(this);
		setContentView(R.layout.contact_main);
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Groups are reloaded whenever the activity comes back from being stopped, because another
		// screen may have changed them.
		contactGroupShow();
		// mCurrentGroup starts at 0, so the first group is reopened if none was chosen. Expanding
		// a group that is collapsed fires onGroupExpand, which fetches page 1 of its children.
		if (mCurrentGroup >= 0 && mIsGroup) {
			mListView.expandGroup(mCurrentGroup);
		}
		// Closes a long-press popup that was still open when another screen was launched from it.
		if (mContactPWindow != null && mContactPWindow.isShowing()) {
			Tools.hidePopWindow(mContactPWindow);
		}
	}

	/** 初始化控件 */
	private void initView() {
		//初始化数据库控件
		mDbManager = new DBManager(this);
		// Opens the database here; delLinks closes it after each delete and reopens it when it
		// finds it closed.
		mDbManager.openDatabase();
		mDbManager.CreateLinks();// 创建联系人表
		//初始化界面
		mRBGrouop = (RadioButton) findViewById(R.id.rb_contact_group);
		mRBGrouop.setOnClickListener(this);
		mRBAll = (RadioButton) findViewById(R.id.rb_contact_all);
		mRBAll.setOnClickListener(this);
		mTView = (TextView) findViewById(R.id.tvtitle);
		mTView.setOnClickListener(this);
		mTView.setText(R.string.str_contact);
		mTvAddTextView = (TextView) findViewById(R.id.tv_contact_add);
		mTvAddTextView.setOnClickListener(this);
		mTvMangeTextView = (TextView) findViewById(R.id.tv_contcat_mange);
		mTvMangeTextView.setOnClickListener(this);
		//控件全部点击联系人控件初始化
		mAdapterList = new ContactAdapterList(this);
		mXListView = (XListView) findViewById(R.id.ft_shipper);
		// Load-more stays off until a handler receives a full page of 10 rows.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setFooterDividersEnabled(false);
		mXListView.setOnItemClickListener(this);
		// Both lists share one long-press listener class, which branches on mIsGroup to turn the
		// row position into a child index.
		mXListView.setOnItemLongClickListener(new onChildLongClickListener());
		mXListView.setXListViewListener(this);
		mXListView.setAdapter(mAdapterList);
		findViewById(R.id.leftButton).setOnClickListener(this);
		mListView = (ExpandableListView) findViewById(R.id.contact_list);
		// The adapter is given mData and the list view, so changes to mData show up after
		// notifyDataSetChanged.
		mAdapter = new ContactAdapter(this,mData,mListView);
		mListView.setOnChildClickListener(this);
		mListView.setOnItemLongClickListener(new onChildLongClickListener());
		mListView.setOnGroupExpandListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		// Group children are paged by touch instead of a load-more footer. While mgroupReflesh is
		// true, each finger-down fetches the next page (mGroupPage) of the open group. The
		// listener returns false so scrolling and clicks still receive the event.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int type = event.getAction();
				switch (type) {
					case MotionEvent.ACTION_DOWN:
						if (mgroupReflesh) {
							getGroupChildData(mCurrentGroup, mGroupPage);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
		//获取分组数据
		contactGroupShow();
		//查询列表
		mEtQuery = (EditText) findViewById(R.id.et_contact_query);
		mBtnQuery = (Button) findViewById(R.id.btn_contact_query);
		mBtnQuery.setOnClickListener(this);
		//增加分组Dialog
		mInflater = LayoutInflater.from(this);
		// Inflated once with no parent; the assign-group dialog reuses it, and mGroupAdd keeps
		// showing the last chosen group name.
		mView = mInflater.inflate(R.layout.contact_detail_group, null);
		mBtnOK = (Button) mView.findViewById(R.id.contact_detail_ok);
		mBtnOK.setOnClickListener(this);
		mBtnCancel = (Button) mView.findViewById(R.id.contact_detail_cancle);
		mBtnCancel.setOnClickListener(this);
		mGroupAdapter = new ContactGroupAdapter(this);
		mGroupAdd = (TextView) mView.findViewById(R.id.tv_group_add);
		mGroupAdd.setOnClickListener(this);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A null child returns false, so the list handles the click itself and nothing is opened.
		Item item = mAdapter.getChild(groupPosition, childPosition);
		if (item == null) {
			return false;
		}

		// The contact's id, name, phone string and path go to the detail screen in a Bundle.
		Bundle bundle = new Bundle();
		bundle.putString("id", item.getId());
		bundle.putString("contacterName", item.getName());
		bundle.putString("contacterPhone", item.getPhoneStr());
		bundle.putString("contacterPath", item.getPathString());
		Tools.openActivity(this, ContactDetailActivity.class, bundle);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<Item> items = mAdapterList.getList();
		if (items != null && items.isEmpty() == false) {
			Bundle bundle = new Bundle();
			// The tapped position is shifted down by one, so row 0 is treated as a non-data row.
			// For example, tapping the first contact gives position 1 and reads index 0.
			bundle.putString("id", items.get(position - 1).getId());
			bundle.putString("contacterName", items.get(position - 1).getName());
			bundle.putString("contacterPhone", items.get(position - 1)
					.getPhoneStr());
			bundle.putString("contacterPath", items.get(position - 1)
					.getPathString());
			Tools.openActivity(this, ContactDetailActivity.class, bundle);
		}

	}

	/* 绑定控件响应事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_group_add:
				// The picker opens only once getGroupDialog has loaded at least one group.
				if(mGroupAdapter != null && mGroupAdapter.getCount() > 0){
					showPopupWindow();
				}
				break;
			case R.id.contact_detail_cancle:
				mDialog.cancel();
				break;
			case R.id.contact_detail_ok:
				// mGroupItem stays null until a group is picked. In that case OK only closes the
				// dialog, with no request sent.
				if(mGroupItem != null){
					// Groups whose level is above 99 are refused with a toast, and the contact is
					// not moved.
					if(mGroupItem.getGroupLev() > 99){
						Toast.makeText(this, mGroupItem.getGroupName()+"不能手动导入，请重新选择分组！", Toast.LENGTH_SHORT).show();
					}else if (mIsGroup){
						if(mCurrentChild >= 0 && mCurrentGroup >= 0){
							Item item = mAdapter.getChild(mCurrentGroup, mCurrentChild);
							// The contact's id, not its phone string, is what modifyGroup sends.
							final String phoneString = item.getId();
							if(!TextUtils.isEmpty(phoneString)){
								modifyGroup(phoneString);
							}
						}
					}else {
						// In flat mode mCurrentChild is checked against the adapter's size before
						// it is used. It came from the long-press position minus one.
						if(mCurrentChild < mAdapterList.getCount() && mCurrentChild >= 0 ){
							Item item = (Item) mAdapterList.getItem(mCurrentChild);
							final String phoneString = item.getId();
							if(!TextUtils.isEmpty(phoneString)){
								modifyGroup(phoneString);
							}
						}
					}
				}
				// The dialog closes whether or not a request was sent.
				mDialog.cancel();
				break;
			case R.id.tv_contcat_mange:
				Tools.openActivity(this, GroupManageActivity.class);
				break;
			case R.id.rb_contact_group:
				//分组列表
				contactGroupShow();
				break;
			case R.id.rb_contact_all:
				//全部分组列表
				mIsQuery = false;
				contactAllShow();
				break;
			case R.id.tv_contact_add:
				//添加联系人
				if (mData.size() > 0) {
					Tools.openActivity(this, ChoseGroupActivity.class);
				} else {
					Tools.openResultActivity(this, ChoseContactsActivity.class,
							2);
				}
				break;
			case R.id.btn_contact_query: {
				//查询联系人
				mIsQuery = true;
				mAllPage = 1;
				String strQuery = mEtQuery.getText().toString();
				if(!TextUtils.isEmpty(strQuery)){
					mListView.setVisibility(View.GONE);
					mXListView.setVisibility(View.VISIBLE);
					getConatctQueryData(strQuery,mAllPage);
				}
				break;
			}
			case R.id.leftButton:
				finish();
				break;
			case R.id.btn_contact_group:
				Toast.makeText(this, "分组", Toast.LENGTH_SHORT).show();
				Tools.hidePopWindow(mContactPWindow);
				// Loads the server's groups; the dialog appears only if at least one group is
				// returned.
				getGroupDialog();
				break;
			case R.id.btn_contact_modify: {
				// item stays null when the stored indices fail their bounds checks, and then
				// nothing is opened.
				Item item = null;
				Tools.hidePopWindow(mContactPWindow);
				Toast.makeText(this, "修改", Toast.LENGTH_SHORT).show();
				if(mIsGroup){
					if(mCurrentChild >= 0 && mCurrentGroup >= 0){
						item = mAdapter.getChild(mCurrentGroup, mCurrentChild);
					}
				}else {
					if(mCurrentChild < mAdapterList.getCount() && mCurrentChild >= 0 ){
						item = (Item) mAdapterList.getItem(mCurrentChild);
					}
				}
				if(item != null){
					String phoneString = item.getPhoneStr();
					if(!TextUtils.isEmpty(phoneString)){
						Bundle bundle = new Bundle();
						bundle.putString("phoneStr", phoneString);
						bundle.putString("name", item.getName());
						// Passes the contact's phone string and name, with flag "1", to the
						// add-contact screen.
						bundle.putString("flag", "1");
						Tools.openActivity(this, ContactAddActivity.class,bundle);
					}
				}
				break;
			}
			case R.id.btn_contact_del:
				Tools.hidePopWindow(mContactPWindow);
				Toast.makeText(this, "删除", Toast.LENGTH_SHORT).show();
				// Deletion is keyed by the contact's phone string. The flat-list index goes along
				// so the row can be removed after the server confirms.
				if(mIsGroup){
					if(mCurrentChild >= 0 && mCurrentGroup >= 0){
						Item item = mAdapter.getChild(mCurrentGroup, mCurrentChild);
						if(item != null){
							final String phoneString = item.getPhoneStr();
							if(!TextUtils.isEmpty(phoneString)){
								delContacter(phoneString,mCurrentChild);
							}
						}
					}
				}else {
					if(mCurrentChild < mAdapterList.getCount() && mCurrentChild >= 0 ){
						Item item = (Item) mAdapterList.getItem(mCurrentChild);
						final String phoneString = item.getPhoneStr();
						if(!TextUtils.isEmpty(phoneString)){
							delContacter(phoneString,mCurrentChild);
						}
					}
				}
				break;
			case R.id.btn_contact_cancel:
				Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
				Tools.hidePopWindow(mContactPWindow);
				break;
			default:
				break;
		}
	}
	/**
	 * 添加联系人的分组
	 * */
	private void getGroupDialog(){
		// Fetches the group list every time the dialog is requested, so the picker shows the
		// server's current groups.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/116", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						JSONArray jArray = jObject.getJSONArray("data");
        						// A first element that carries "dataRes" is treated as a status
        						// reply, not group data. An empty "data" array makes
        						// getJSONObject(0) throw, and the catch below swallows it.
        						if(!jArray.getJSONObject(0).has("dataRes")){
        							GroupItem[] tItems = ContactGroupFunction.getGroupItems(jArray);
        							if(tItems == null || tItems.length == 0){
            							Tools.showTost(ContactActivity.this, "已加载全部");
        							} else {
        								// Replaces the picker's contents instead of appending to
        								// them.
        								mGroupAdapter.clearList();
        								mGroupAdapter.appendToList(tItems);
            						}
        						}
            				}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
    			
    			// Runs even when parsing failed, so the dialog can open with the groups from an
    			// earlier load.
    			if(mGroupAdapter.getCount() > 0){
    				// The dialog is built once and reused; its title and content view are set
    				// again on each show.
    				if(mDialog == null){
    					mDialog = new AlertDialog.Builder(ContactActivity.this).create();
        			} 
    				mDialog.setTitle("增加联系人的分组");
    				mDialog.setView(mView, 0, 0, 0, 0);
    				mDialog.show();
    			}else {
    				Tools.showTost(ContactActivity.this, "请添加分组");
    			}
    		}

    		@Override
    		public void onFailure(Throwable error, String content) {
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/116", maps);
	}
	private DBManager mDbManager;
	/**
	 * 删除本地联系人表中的记录
	 * */
	public void delLinks(String mPhoneString) {
		// The database may have been closed by an earlier call to this method, which closes it at
		// the end.
		if (!mDbManager.getDatabase().isOpen()) {
			mDbManager.openDatabase();
		}
		// The phone value is bound to the placeholder instead of being joined into the SQL text.
		String strSql = "Delete from t_links where phonenum = ?";
		mDbManager.getDatabase().execSQL(strSql, new Object[] { mPhoneString });
		mDbManager.closeDatabase();
	}
	/**
	 * The group picked in the picker. It is read by the OK button and by modifyGroup, and it keeps
	 * its value until the next pick.
	 */
	private GroupItem mGroupItem = null;
	/**
	 * 选择分组
	 * */
	private void showPopupWindow(){
		// A new content view and popup are built on every call, each with a fresh item-click
		// listener.
		mListViewgroup = LayoutInflater.from(this).inflate(R.layout.pop_listview,null);
		ListView listView = (ListView) mListViewgroup.findViewById(R.id.lv_spinner);
		listView.setAdapter(mGroupAdapter);
        mPopupWindow = new PopupWindow(this);  
		// A background drawable is set together with outside-touchable, so a touch outside the
		// popup closes it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Width is four fifths of the display width; for example, a 1080-pixel display gives 864.
		mPopupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()*4/5);  
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);  
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);  
		mPopupWindow.setContentView(mListViewgroup);
		mPopupWindow.showAtLocation((View) mView.findViewById(R.id.tv_group_add), Gravity.CENTER,0,0);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Marks the tapped row as selected in the adapter.
				mGroupAdapter.setClickPos(position);
				ArrayList<GroupItem> lists = mGroupAdapter.getList();
				if(lists != null && !lists.isEmpty()){
					mGroupItem = lists.get(position);
					// mGroupItem is assigned before this check, so a refused group (level above
					// 98) is still the stored choice. The popup then stays open and the label is
					// not changed.
					if(lists.get(position).getGroupLev() > 98){
						Toast.makeText(ContactActivity.this, mGroupItem.getGroupName()+"不能手动导入，请重新选择分组！", Toast.LENGTH_SHORT).show();
					}else{
						mGroupAdd.setText(mGroupItem.getGroupName());
						Tools.hidePopWindow(mPopupWindow);
					}
				}
			}
		});
	}
	/**
	 * 修改联系人所在分组
	 * */
	private void modifyGroup(final String string){

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		// mGroupItem must be non-null here; the OK handler checks this before calling.
		maps.put("groupID",mGroupItem.getGroupID());
		// The contact value is sent with a trailing comma; for example, id 42 becomes "42,".
		maps.put("contactData",string+",");
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/70", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
    			ReturnData[] data = null;
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						JSONArray jArray = jObject.getJSONArray("data");
        						// Only the first returned status counts: a dataRes of "1" means
        						// the move succeeded. Neither list is reloaded afterwards.
        						data = ReturnDataFunctions.getReturnData(jArray);
        						if(data == null || data.length == 0){
        						} else {
        							ReturnData reData = data[0];
        							if(reData != null){
        								if(reData.getDataRes().equals("1")){
        									Tools.showTost(ContactActivity.this, "分组成功");
        								}else{
        									Tools.showTost(ContactActivity.this, "分组失败");
        								}
        							}
        						}
	             			}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
    		}

    		@Override
    		public void onFailure(Throwable error, String content) {
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/116", maps);
	
	}
	/**
	 * 删除联系人提示
	 * */
	private void delContacter(final String phoneString,final int postion){
		
		// Nothing is sent until the user confirms. The negative button has no listener and only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除好友").setMessage("你确定要删除该联系人");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		    		Map<String, String> maps = new HashMap<String, String>();
		    		maps.put("username",ComplexApplication.username);
		    		// The phone string is sent under the "contact" key.
		    		maps.put("contact",phoneString);
		    		RequestParams reqParams = new RequestParams(maps);
		    		httpClient.get("http://api.example:9100/67", reqParams, new AsyncHttpResponseHandler(){
		        		@Override
		                public void onSuccess(String content) {
		        			Tools.addLog("信息列表数据==="+content);
		        			ReturnData[] data = null;
		                    try {
		            			JSONObject jObject = new JSONObject(content);
		            			if(!jObject.isNull("result")){
		            				if(jObject.getString("result").equals("1")){
		            					if(!jObject.isNull("data")){
		            						JSONArray jArray = jObject.getJSONArray("data");
		            						data = ReturnDataFunctions.getReturnData(jArray);
		            						if(data == null || data.length == 0){
		            							
		            						} else {
		            							ReturnData reData = data[0];
		            							if(reData != null){
		            								if(reData.getDataRes().equals("1")){
		            									Tools.showTost(ContactActivity.this, "删除成功");
		            									// Once the server confirms, the same phone number is
		            									// deleted from the local t_links table.
		            									delLinks(phoneString);
		            									// In grouped mode the current group is expanded
		            									// again. In flat mode the row at the index captured
		            									// when the dialog was built is removed.
		            									if(mIsGroup){
		            										if(mCurrentGroup >= 0){
			            										mListView.expandGroup(mCurrentGroup);
			            									}
		            									}else {
		            										mAdapterList.removeItem(postion);
		            										mAdapterList.notifyDataSetChanged();
		            									}
		            								}else{
		            									Tools.showTost(ContactActivity.this, "删除失败");
		            								}
		            							}
		            						}
		            					}
		            				}else {
		            					Tools.showTost(ContactActivity.this, "数据返回失败");
		            				}
		            			}
		            		}catch (Exception e) {
		            			e.printStackTrace();
		            		}
		        		}

		        		@Override
		        		public void onFailure(Throwable error, String content) {
		            		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
		        		}
		        	});
		    	Tools.getUrl("http://api.example:9100/116", maps);
		        }
		 });
		// The dialog from create() is not kept; show() builds and displays its own dialog.
		builder.create(); 
		builder.show();
		 
		 
	 }
	/**
	 * 全部列表
	 * */
	public void contactAllShow() {

		// From here on, long-press actions index into the flat list.
		mIsGroup = false;
		//切换单选框
		mRBAll.setBackgroundResource(R.drawable.rb_all_click);
		mRBAll.setTextColor(getResources().getColor(R.color.white));
		mRBGrouop.setBackgroundResource(R.drawable.rb_group);
		mRBGrouop.setTextColor(getResources().getColor(R.color.blue));
		//listview
		mListView.setVisibility(View.GONE);
		mXListView.setVisibility(View.VISIBLE);
		// Swaps which list is visible and starts the flat list's refresh.
		mXListView.setRefresh();
	}
	/**
	 * 分组列表
	 * */
	public void contactGroupShow() {

		// Long-press actions now address children of mCurrentGroup.
		mIsGroup = true;
		mRBAll.setBackgroundResource(R.drawable.rb_all);
		mRBGrouop.setBackgroundResource(R.drawable.rb_group_click);
		mRBGrouop.setTextColor(getResources().getColor(R.color.white));
		mRBAll.setTextColor(getResources().getColor(R.color.blue));

		mListView.setVisibility(View.VISIBLE);
		mXListView.setVisibility(View.GONE);
		//加载分组数据
		getGroupData();
		
	}
	@Override
	public void onRefresh() {
		// Page 1 makes the response handler clear the list before appending.
		mAllPage = 1;
		if(mIsQuery){
			String strQuery = mEtQuery.getText().toString();
			if(!TextUtils.isEmpty(strQuery)){
				getConatctQueryData(strQuery,mAllPage);
				Toast.makeText(this, strQuery, Toast.LENGTH_LONG).show();
			}
		}else {
			getAllData(mAllPage);
		}
		
	}

	@Override
	public void onLoadMore() {
		// Requests mAllPage, which the handler has already advanced past the last full page. For
		// example, after page 1 returned 10 rows, this asks for page 2.
		if(mIsQuery){
			String strQuery = mEtQuery.getText().toString();
			if(!TextUtils.isEmpty(strQuery)){
				getConatctQueryData(strQuery,mAllPage);
				Toast.makeText(this, strQuery, Toast.LENGTH_LONG).show();
			}
		}else {
			getAllData(mAllPage);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the flat list from page 1. On first launch mIsQuery is true but the
		// search text is empty, so all contacts are loaded.
		mAllPage = 1;
		String strQuery = mEtQuery.getText().toString();
		if (mIsQuery && !TextUtils.isEmpty(strQuery)) {
			getConatctQueryData(strQuery, mAllPage);
		} else {
			getAllData(mAllPage);
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat") protected void onLoad(XListView listview) {
		// Called after both success and failure, so the pull-to-refresh and load-more indicators
		// always stop; it also stamps the current time as the last refresh.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+"");
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		// A newly opened group starts again at page 1 and turns touch paging back on.
		mGroupPage = 1;
		mgroupReflesh = true;
		mCurrentGroup = groupPosition;
		// Every other group is collapsed so only one stays open. The long-press handler depends on
		// this when it subtracts mCurrentGroup. groupNum comes from the last getGroupData reply.
		for (int i = 0; i < groupNum; i++) {
			if(groupPosition != i){
				mListView.collapseGroup(i);
			}
		}
		//分组显示之前获取数据
		getGroupChildData(mCurrentGroup,mGroupPage);
	}
	
	/**
	 * 类型为1，全部数据
	 */
	public void getAllData(final int page){

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		// Type "1" requests every contact rather than one group.
		maps.put("type","1");
		maps.put("page",String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/68", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						JSONArray jArray = jObject.getJSONArray("data");
        						if(!jArray.getJSONObject(0).has("dataRes")){
        							Item[] tItems = ContactItemFunction.getContactItems(jArray);
        							if(tItems == null || tItems.length == 0){
            							Tools.showTost(ContactActivity.this, "已加载全部");
        							} else {
        								// The list is cleared only for page 1; later pages are
        								// appended to what is already shown.
        								if(page == 1){
        									mAdapterList.clearList();
        								}
        								// 返回条数等于总数除以10的余数时为最后一页，满10条时还可继续加载
        								int size = tItems[0].getCount();
        								// Example: with a total count of 23, pageSize is 3. Pages
        								// 1 and 2 return 10 rows each, which turns load-more on
        								// and advances mAllPage to 2 and then 3. Page 3 returns 3
        								// rows, which matches and turns load-more off. With a
        								// total of 20, pageSize is 0, so a final page of 10 still
        								// takes the second branch.
        								int pageSize = size % 10;
        								if(tItems.length == pageSize){
        									//数据全部加载完毕
        									mXListView.setPullLoadEnable(false);
        									if(page != 1){
        										Tools.showTost(ContactActivity.this, "已加载全部");
        									}
        								}else if(tItems.length == 10){
        									mXListView.setPullLoadEnable(true);
        									// The page counter moves forward only after a full
        									// page of 10.
        									mAllPage++;
        								}
        								mAdapterList.appendToList(tItems);
            						}
        						}
            				}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
        		// Runs after the try block, so the indicators stop even when parsing throws.
        		onLoad(mXListView);
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
        		onLoad(mXListView);
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/12", maps);
	
	}

	/**
	 * 获取分组列表
	 * */
	public void getGroupData(){
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/116", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						JSONArray jArray = jObject.getJSONArray("data");
        						if(!jArray.getJSONObject(0).has("dataRes")){
        							// The group list is used directly as the new contents of
        							// mData.
        							List<GroupItem> tItems = ContactGroupFunction.getGroupList(jArray);
        							// groupNum sets how many groups onGroupExpand collapses.
        							groupNum = tItems.size();
        							System.out.println(groupNum+"groupNum");
        							if(tItems == null || tItems.size() == 0){
            							Tools.showTost(ContactActivity.this, "已加载全部");
        							} else {
        								// mData is the adapter's own list, so it is cleared and
        								// refilled in place. An empty reply leaves the previous
        								// groups shown.
        								mData.clear();
        								mData.addAll(tItems);
        								mAdapter.notifyDataSetChanged();
        							}
        						}
            				}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/12", maps);
	
	}

	/**
	 * 根据分组id获取联系人
	 * */
	public void getGroupChildData(final int groupPosition,final int page){
		// groupPosition must be a valid group in mAdapter. Callers pass the position from
		// onGroupExpand or the stored mCurrentGroup.
		final GroupItem groupItem = mAdapter.getGroup(groupPosition);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		maps.put("groupId",groupItem.getGroupID());
		maps.put("page",String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/117", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						JSONArray jArray = jObject.getJSONArray("data");
        						if(!jArray.getJSONObject(0).has("dataRes")){
        							Item[] tItems = ContactItemFunction.getContactItems(jArray);
        							if(tItems == null || tItems.length == 0){
        								Tools.showTost(ContactActivity.this, "已加载全部");
        							} else {
        								if(page == 1){
        									// Page 1 empties the group's children before this
        									// page's items are set.
        									mData.get(groupPosition).getgItem().clear();
        								}
        								int size = tItems[0].getCount();
        								int pageSize = size % 10;
        								// Same end-of-list rule as getAllData. Reaching the last
        								// page clears mgroupReflesh, which stops the fetches
        								// triggered by touch.
        								if(tItems.length == pageSize){
        									//数据全部加载完毕
        									mgroupReflesh = false;
        								}else if(tItems.length == 10){
        									// A full page of 10 moves the next touch-triggered
        									// fetch on to the following page.
        									mGroupPage++;
        								}
        								// Hands this page's items to the group and redraws the
        								// list.
        								mData.get(groupPosition).setgItem(tItems);
            							mAdapter.notifyDataSetChanged();
            						}
        						}
            				}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/12", maps);
	}
	/**
	 * 查询联系人
	 * */
	public void getConatctQueryData(String strQuery,final int page){
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username",ComplexApplication.username);
		maps.put("content",strQuery);
		maps.put("page",String.valueOf(page));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://api.example:9100/119", reqParams, new AsyncHttpResponseHandler(){
    		@Override
            public void onSuccess(String content) {
    			Tools.addLog("信息列表数据==="+content);
                try {
        			JSONObject jObject = new JSONObject(content);
        			if(!jObject.isNull("result")){
        				if(jObject.getString("result").equals("1")){
        					if(!jObject.isNull("data")){
        						// For page 1 the list is cleared before the reply is inspected, so
        						// a search whose reply is only a status object leaves the list
        						// empty.
        						if(page == 1){
        							mAdapterList.clearList();
        						}
        						JSONArray jArray = jObject.getJSONArray("data");
        						if(!jArray.getJSONObject(0).has("dataRes")){
        							Item[] tItems = ContactItemFunction.getContactItems(jArray);
        							if(tItems == null || tItems.length == 0){
            							Tools.showTost(ContactActivity.this, "已加载全部");
        							} else {
        								if(page == 1){
        									mAdapterList.clearList();
        								}
        								int size = tItems[0].getCount();
        								int pageSize = size % 10;
        								// Same end-of-list rule as getAllData, driving load-more
        								// and mAllPage for the search.
        								if(tItems.length == pageSize){
        									//数据全部加载完毕
        									mXListView.setPullLoadEnable(false);
        									if(page != 1){
        										Tools.showTost(ContactActivity.this, "已加载全部");
        									}
        								}else if(tItems.length == 10){
        									mXListView.setPullLoadEnable(true);
        									mAllPage++;
        								}
        								mAdapterList.appendToList(tItems);
            						}
        						}
            				}
    					}else {
    						Tools.showTost(ContactActivity.this, "数据返回失败");
    					}
        			}
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
        		onLoad(mXListView);
    		}
    		@Override
    		public void onFailure(Throwable error, String content) {
        		onLoad(mXListView);
        		Tools.showTost(ContactActivity.this, "请检查网络，数据加载失败");
    		}
    	});
		Tools.getUrl("http://api.example:9100/12", maps);
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the activity from the application's list that onCreate added it to.
		ComplexApplication.getInstance().removeActivity(this);
	}

	/**
	 * Converts a raw list position into a child index for whichever list is active, then shows the
	 * action popup.
	 */
	public class onChildLongClickListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Example in grouped mode: with group 2 open, its rows sit after group rows 0, 1 and
			// 2, so its first child is at position 3, and 3 - 1 - 2 gives index 0. In flat mode
			// only the one-row shift from onItemClick applies.
			int cPoistion = position - 1;
			if(mIsGroup){
				cPoistion -= mCurrentGroup;
				// Acts only when the stored group is open and the computed index is below its
				// child count. A negative index can still pass, but the popup buttons check
				// mCurrentChild >= 0.
				if(mCurrentGroup >= 0 &&  mListView.isGroupExpanded(mCurrentGroup)){
					int childCount = mAdapter.getChildrenCount(mCurrentGroup);
					if(cPoistion < childCount && childCount > 0 && position >= 0){
						onChildLongClick(view, mCurrentGroup, cPoistion);
					}
				}
			}else {
				onChildLongClick(view, mCurrentGroup, cPoistion);
			}
			// Returns false, so the long press is not reported as consumed.
			return false;
		}
		
		private void onChildLongClick(View view,int groupPosition, int childPosition){
			// Stored for the popup buttons, which read it after the popup has been shown.
			mCurrentChild = childPosition;
			// The popup is built on the first long press; the view argument is not used by
			// initContactPWindow.
			if (mContactPWindow == null) {
				initContactPWindow(view);
			}
			// Shown at the bottom of the window that holds the pressed row.
			mContactPWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			mContactPWindow.update();
		}
	}
	
	/**
	 * 初始化联系人长按操作弹窗
	 * */
	private void initContactPWindow(View v) {
		View popupWindowView = getLayoutInflater().inflate(R.layout.invoice_contact, null, false);
		mBtnGroup = (Button) popupWindowView.findViewById(R.id.btn_contact_group);
		mBtnGroup.setOnClickListener(this);
		mBtnDel = (Button) popupWindowView.findViewById(R.id.btn_contact_del);
		mBtnDel.setOnClickListener(this);
		mBtnCancle = (Button) popupWindowView.findViewById(R.id.btn_contact_cancel);
		mBtnCancle.setOnClickListener(this);
		mBtnModify = (Button) popupWindowView.findViewById(R.id.btn_contact_modify);
		mBtnModify.setOnClickListener(this);
		
		
		// Full width, content height, and focusable, so it takes key input while open; with
		// outside-touchable set, touches outside it are delivered to it.
		mContactPWindow = new PopupWindow(popupWindowView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		mContactPWindow.setAnimationStyle(R.style.PopupAnimation);
		mContactPWindow.setOutsideTouchable(true);
	}
}
