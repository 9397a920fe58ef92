/*
 * Builds a feedback form from a grid of category toggles and a grid of photo slots filled from the
 * gallery. Tapping the last slot appends another empty slot until gridAdapter's maximum is
 * reached. It also records the tapped slot in currentposition and opens a picker window. The
 * gallery result is written back into that slot as a path and a downscaled bitmap. On ok, every
 * slot holding both is compressed to a string and sent with the selected categories by photoup. A
 * 200 reply shows the server message and leaves the screen.
 */
package com.galdaria.icheck.activity.me;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galdaria.icheck.Dialog.CustomProgressDialog;
import com.galdaria.icheck.Dialog.SelectPictureWindow;
import com.galdaria.icheck.Utils.CommonUtil;
import com.galdaria.icheck.Utils.HttpTools;
import com.galdaria.icheck.Utils.ImageCompressUtil;
import com.galdaria.icheck.Utils.SharePrefUtil;
import com.galdaria.icheck.Utils.StringPostRequest;
import com.galdaria.icheck.activity.BaseActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.adapter.FeedBack_GridAdapter;
import com.galdaria.icheck.adapter.GridAdapter;
import com.galdaria.icheck.mode.BaseMode;
import com.galdaria.icheck.mode.PictureMode;
import com.galdaria.icheck.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private MyGridView grid;
	private MyGridView grid_radio;
    private GridAdapter gridAdapter;
    /**
     * Photo slots backing the image grid. It starts with one empty slot and grows when the last
     * slot is tapped.
     */
    private List<PictureMode> list = new ArrayList<PictureMode>();
    private List<FeedBack_GridAdapter.Item> listStrings = new ArrayList<FeedBack_GridAdapter.Item>();
    private FeedBack_GridAdapter feedBack_GridAdapter;

    private EditText msg;
    private TextView msg_text;
    
    private SelectPictureWindow selectPictureWindow;
	private static final int SELECT_PICTURE = 0;
    /**
     * Index of the slot the picker was opened for. onActivityResult writes the chosen image into
     * this slot.
     */
    private int currentposition= 0;
    /**
     * Category labels. Each becomes an unselected Item in listStrings, and the selected ones are
     * sent as text1, text2 and so on.
     */
    private String strs[] = {"A.下载","E.任务","B.注册","F.联系人","C.登录","G.我的信息","D.忘记密码","H.其他"};
    private CustomProgressDialog progressDialog;
	private Button ok;
	private View parentView;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_feedback);
		progressDialog = new CustomProgressDialog(context, "正在发送申请...");
		grid=(MyGridView)findViewById(R.id.grid);	
		grid_radio=(MyGridView)findViewById(R.id.grid_radio);
		msg=(EditText)findViewById(R.id.msg);
		msg_text=(TextView)findViewById(R.id.msg_text);
		ok=(Button)findViewById(R.id.ok);
		ok.setOnClickListener(this);

		for(int i = 0; i < strs.length; i++){
			listStrings.add(new FeedBack_GridAdapter.Item(strs[i], false));
		}
		// Runs once, giving a single initial slot whose name ends in 1.
		for(int i=0;i<1;i++){
			list.add(new PictureMode("照片"+(i+1),null));
		}
		
		
		feedBack_GridAdapter = new FeedBack_GridAdapter(context, listStrings);
		grid_radio.setAdapter(feedBack_GridAdapter);

		gridAdapter = new GridAdapter(context, list);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(this);
		parentView = findViewById(R.id.main);
        selectPictureWindow = new SelectPictureWindow(context,itemsOnClick);

		msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// msg_text works as a hint that is visible only while the input is empty.
				if(s.length()>0){
					msg_text.setVisibility(View.INVISIBLE);
				}else {
					msg_text.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.me_feedback);
	}
	
	@Override
	protected void initData() {
		
	}

	/**
	 * Example: with one slot and a maximum of 3, tapping position 0 matches count 1, so a second
	 * slot is appended before the picker opens. Tapping any earlier slot just reopens the picker
	 * for that slot. At the maximum no slot is added, but the picker still opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
            // 当选择的==最大数时，就不添加图片了
            if (position + 1 == gridAdapter.getCount() && gridAdapter.getCount() < gridAdapter.getMax()) {//gridAdapter.getCount()==当前已添加的图片
         		// 添加图片
    			list.add(new PictureMode("照片"+(gridAdapter.getCount()+1),null));
    			gridAdapter.notifyDataSetChanged();
            }
			// Saved before the window shows because the picked image only arrives later, in
			// onActivityResult.
			currentposition=position;
			// 弹出窗口
	        selectPictureWindow.showAtLocation(parentView,
	                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	protected void selectPicture() {
		// 打开本地相册
		Intent picture = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		picture.setType("image/*");
		// The chosen image comes back through onActivityResult.
		startActivityForResult(picture, SELECT_PICTURE);


	}
	private void photoup(List<String> imageStrList)
	{
		Map<String, String> map = new HashMap<String, String>();
		// The key saved in preferences is sent with every upload. SharePrefUtil.defuat_Value is
		// used when none is saved.
		String key=SharePrefUtil.getString(context, "key", SharePrefUtil.defuat_Value);
		map.put("key", key);

		// Fields are numbered in the order getSelectItems returns them. For example, two selected
		// categories give text1 and text2.
		for(int i=0;i<feedBack_GridAdapter.getSelectItems().size();i++){
			String name="text"+(i+1);
			map.put(name, feedBack_GridAdapter.getSelectItems().get(i));
		}

		// Images are numbered by their position in imageStrList, which already skips empty slots,
		// so img1 to imgN have no gaps.
		for(int i=0;i<imageStrList.size();i++){
			String name="img"+(i+1);
			map.put(name, imageStrList.get(i));
		}
		StringPostRequest stringPostRequest = HttpTools.loadData(context,
				Request.Method.POST,
				"http://203.0.113.10:8067"+"/mobile/index.php?act=task&op=photoup",
				map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (TextUtils.isEmpty(response)) {
								return;
							}
							if (isFinishing())                        //当调用activity已经不存在了，直接返回
								return;
							Gson gson = new Gson();
							BaseMode baseMode = gson.fromJson(response, BaseMode.class);
							if (baseMode.code==1) {
								CommonUtil.showToastShort(getApplicationContext(), baseMode.msg);
							}
							 else if (baseMode.code==200) {
								CommonUtil.showToastShort(context, baseMode.msg);
								// After a successful send the screen is left as if the user
								// pressed back.
								onBackPressed();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Hides the dialog on every path, including the early returns.
							progressDialog.hide();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.hide();
						CommonUtil.showToastShort(context,"请求超时稍后再试！");
					}
				});
		// The request is queued only when loadData returned one.
		if (stringPostRequest != null) {
			mQueue.add(stringPostRequest);
		}
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The window closes for any button. Only btn_pick_photo goes on to open the gallery.
			selectPictureWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_pick_photo:
					selectPicture();
					break;
				default:
					break;
			}

		}

	};


	@Override
	public void onClick(View v){
		// super.onClick runs first for every click routed here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok:
			// 上传数据至服务器
			List<String> imageStrList = new ArrayList<String>();
			for(int i=0;i<list.size();i++){
				// A slot counts only when it has both a path and a bitmap. An empty trailing slot,
				// or one cleared on cancel, is skipped.
				if(!TextUtils.isEmpty(list.get(i).path)&&list.get(i).bitmap!=null){
					// compressByQuality2 turns the bitmap into the string that is sent as an img
					// field.
					String imgStr = ImageCompressUtil.compressByQuality2(list.get(i).bitmap,150);
					imageStrList.add(imgStr);
				}
			}
			photoup(imageStrList);
			break;

		default:
			break;
		}
	
	}

	@Override
	protected void onDestroy() {

		// Dismissed before super.onDestroy so a still-showing dialog does not outlive its
		// activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			// 如果是直接从相册获取
			case RESULT_OK: {
				// Only the DATA column is queried, to read the file path behind the returned
				// content URI.
				String[] projection={MediaStore.Images.Media.DATA};   //选择

				Uri originalUri = data.getData();        //获得图片的uri
				CursorLoader cursorLoader = new CursorLoader(FeedbackActivity.this, originalUri, projection, null, null, null);
				// loadInBackground is called directly here, so the query runs on the calling
				// thread.
				Cursor cursor= cursorLoader.loadInBackground();
				cursor.moveToFirst();
				int column_index=cursor.getColumnIndex(projection[0]);
				String picture_path=cursor.getString(column_index);
				cursor.close();
				// A null or empty path leaves the slot unchanged.
				if (picture_path != null && picture_path.length() > 0) {
					list.get(currentposition).path = picture_path;
					// getImage2 loads a reduced bitmap from the path, used both for the grid and
					// for the later upload.
					Bitmap bitmap = ImageCompressUtil.getImage2(list.get(currentposition).path, 480, 800);
					PictureMode pictureMode = (PictureMode) gridAdapter.getItem(currentposition);
					pictureMode.bitmap = bitmap;
					gridAdapter.notifyDataSetChanged();
				}

				break;
			}

			case RESULT_CANCELED:
				// On cancel, a slot that never received a bitmap has its path cleared so the
				// upload skips it. A slot that already held a picture keeps it.
				PictureMode pictureMode = (PictureMode)gridAdapter.getItem(currentposition);
				if(pictureMode.bitmap == null){
					list.get(currentposition).path = "";
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


}
