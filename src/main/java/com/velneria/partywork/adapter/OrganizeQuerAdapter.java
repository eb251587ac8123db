/*
 * Lists branch members with a round avatar, name, phone number and role badge, and lets the user
 * open the dialer for a member. getView reuses row views through a ViewHolder stored as the view
 * tag. Each avatar is loaded with Glide using options built once in the constructor. The role
 * badge uses one background and label when the member's role type equals
 * InfoFinlist.ROLE_TYPE_PARTYBRANCH, and another for any other role or no role. A tap on the phone
 * icon first goes through setCallPhonePermission, which may open the app's settings or ask for
 * CALL_PHONE, and only dials once the permission is granted.
 */
package com.velneria.partywork.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velneria.partywork.R;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.bean.RoleObj;
import com.velneria.partywork.bean.UserObj;
import com.velneria.partywork.view.GlideCircleTransform;

import java.util.ArrayList;

public class OrganizeQuerAdapter extends BaseAdapter {
	/**
	 * Request code passed to requestPermissions. The result is delivered to the hosting Activity's
	 * onRequestPermissionsResult, not to this adapter.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	private Context context;
	private ArrayList<UserObj> datas;
	private LayoutInflater inflater;
	/**
	 * Built once and reused for every row, so each avatar load applies the same disk cache
	 * setting, circle crop and default head image.
	 */
	private RequestOptions myImageOptions;


	public OrganizeQuerAdapter(Context context, ArrayList<UserObj> datas){
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		myImageOptions = new RequestOptions();
		// DiskCacheStrategy.DATA keeps the original downloaded bytes on disk rather than the
		// transformed result, so the circle crop is applied again on each load.
		myImageOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		//Не используйте кеш в памяти
		myImageOptions.skipMemoryCache(true);

		myImageOptions.transform(
				new GlideCircleTransform(context));

		myImageOptions.placeholder(R.mipmap.the_default_head);

		//Если загрузка не удалась, вы можете загрузить изображение по умолчанию.
		myImageOptions.error(R.mipmap.the_default_head);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		if(datas==null){
			return 0;
		}else {
			return datas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range check, so callers must pass a position below getCount().
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if(converView == null){
			holder = new ViewHolder();
			converView = inflater.inflate(R.layout.adapter_org_querdetail, null);
			holder.head = (ImageView) converView.findViewById(R.id.iv_org_item_head);
			holder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
			holder.tv_is_manager = (TextView) converView.findViewById(R.id.tv_is_manager);
			holder.tv_org_phone = (TextView) converView.findViewById(R.id.tv_org_phone);
			holder.iv_play_phone = (ImageView) converView.findViewById(R.id.iv_play_phone);

			// The holder is stored as the tag so a recycled row can skip the findViewById lookups.
			converView.setTag(holder);

		}else{
			holder = (ViewHolder) converView.getTag();
		}
		//Загрузка портрета
		Glide.with(context)
				.load("http://203.0.113.10:8087/res/"+ datas.get(position).getImgPath())
				.apply(myImageOptions)
				.into(holder. head);

		holder.tv_name.setText(datas.get(position).getName());
		holder.tv_org_phone.setText(datas.get(position).getCellPhoneNum());

		RoleObj role = datas.get(position).getRole();
		// A missing role is treated like any non-manager role and gets the grey member badge.
		if (role != null){

			int type = role.getType();
			// Both branches set the background and the text, so a recycled row cannot keep the
			// other badge.
			if (type == InfoFinlist.ROLE_TYPE_PARTYBRANCH){

				holder.tv_is_manager.setBackgroundResource(R.drawable.shape_org_member);
				holder.tv_is_manager.setText("\u652f\u90e8\u7ba1\u7406\u5458");
			}else{

				holder.tv_is_manager.setBackgroundResource(R.drawable.shape_org_member_grl);
				holder.tv_is_manager.setText("\u652f\u90e8\u6210\u5458");
			}
		}else {

			holder.tv_is_manager.setBackgroundResource(R.drawable.shape_org_member_grl);
			holder.tv_is_manager.setText("\u652f\u90e8\u6210\u5458");
		}

		// A new listener is set on every bind. It captures the final position, so it dials the
		// member shown in this row.
		holder.iv_play_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false result means the helper has already opened the settings screen or
				// started the permission request, or that the context is not an Activity. In those
				// cases this tap does nothing more, and the user must tap again after permission
				// is granted.
				boolean isCallPhone = setCallPhonePermission();
				if(isCallPhone){//Разрешение на прикладной вызов телефона

					// This second check of the same permission passes after setCallPhonePermission
					// returned true and then falls through to the dial.
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					// ACTION_DIAL opens the dialer with tel: followed by the member's cell phone
					// string already filled in. The user still has to confirm the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ datas.get(position).getCellPhoneNum()));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});

		return converView;
	}

	/**
	 * Caches the row's child views from the single findViewById pass made when the row is
	 * inflated.
	 */
	static class ViewHolder{
		private ImageView head;
		private TextView tv_name;
		private TextView tv_is_manager;
		private TextView tv_org_phone;
		private ImageView iv_play_phone;
	}



	//Определить, дает ли система приложениям разрешение на вызов телефона
	private boolean setCallPhonePermission(){



		// A context that is not an Activity cannot request a permission, so the method returns
		// false and the phone icon does nothing.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			// Проверьте разрешение
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {

				// Если пользователь уже отказывал, открываем настройки приложения
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
						Manifest.permission.CALL_PHONE)) {

					// ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's
					// page in the system settings, where the user can grant CALL_PHONE by hand.
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
					intent.setData(Uri.fromParts("package",
							PartyApplication.getContext().getPackageName(), null));
					context.startActivity(intent);


				} else {

					// Запросить разрешение.
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.CALL_PHONE},
							MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}
				// Returns false on both paths. The settings screen or permission dialog is now
				// showing, and its result is not awaited here.
				return false;
			} else {
				// Есть разрешение, можно нормально обработать бизнес.
				return true;
			}
		}
		return false;
	}

}
