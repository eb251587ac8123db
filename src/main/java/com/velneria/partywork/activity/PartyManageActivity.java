/*
 * Presents party-member management shortcuts in one of two grids, chosen by the stored role
 * marker: role 0 fills party_manage_grid1 with two entries, and any other role fills
 * party_manage_grid with three. Both grids use the inner PartyManageAdapter, which binds parallel
 * icon and label lists into cells sized from a third of the screen width. initEvent registers a
 * click listener on each grid, and each listener's positions follow the order in which initData
 * added that grid's entries. The activity also registers itself with PartyApplication in initView.
 */
package com.velneria.partywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.activity.floatparty.FActivitisListActivity;
import com.velneria.partywork.activity.floatparty.FloatPartyMemberListActivity;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.app.InfoFinlist;
import com.velneria.partywork.app.PartyApplication;
import com.velneria.partywork.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * 党员管理
 */
public class PartyManageActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView titel;
    private GridView gridView;
    private String roleMarker;
    private PartyManageAdapter partyManageAdapter;
    private GridView party_manage_grid1;
    
    /**
     * Icon resource ids and labels form parallel lists: index i of each describes grid cell i.
     */
    private List<Integer> icon;
    private List<String> text;
    
    @Override
	protected void updateUI(Message msg) {
    	
    }
    @Override
    public void initView() {
        PartyApplication.addActivity(PartyManageActivity.this);
        back = findViewById(R.id.back);
        titel = findViewById(R.id.titel);
        gridView = findViewById(R.id.party_manage_grid);
        party_manage_grid1 = findViewById(R.id.party_manage_grid1);

        titel.setText("党员管理");
    }

    @Override
    public void initData() {
    	// The role marker is read into a local variable with default 0; role 0 versus any other
    	// value decides which grid receives an adapter.
    	int roleMarker = LKPrefUtil.getInt(InfoFinlist.ROLE_TYPR,0);
        
        icon = new ArrayList<>();
        text = new ArrayList<>();
        
        if(roleMarker == 0){
        		text.clear();
        		icon.clear();

        		text.add("党籍管理");
        		text.add("流动党员");
        		
        		icon.add(R.mipmap.icon_guanli_dangji);
        		icon.add(R.mipmap.icon_guanli_liudong);
        		
        		partyManageAdapter = new PartyManageAdapter(PartyManageActivity.this, icon, text);
        		// Only party_manage_grid1 gets an adapter in this branch; party_manage_grid is
        		// left without one.
        		party_manage_grid1.setAdapter(partyManageAdapter);
        		
        }else{
        		text.clear();
        		icon.clear();
        		
        		icon.add(R.mipmap.icon_guanli_dangji);
        		icon.add(R.mipmap.icon_guanli_fazhan);
        		icon.add(R.mipmap.icon_guanli_liudong);
        	
        		text.add("党籍管理");
        		text.add("党员发展");
        		text.add("流动党员");
        		
        		partyManageAdapter = new PartyManageAdapter(PartyManageActivity.this, icon, text);
        		// Here only party_manage_grid gets the adapter, with three entries in the order
        		// membership, development, floating members.
        		gridView.setAdapter(partyManageAdapter);
        }


    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
        party_manage_grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 follow the role-0 order: membership management first, then
				// floating members, which opens FActivitisListActivity.
				if(position == 0){
					Intent intent = new Intent(PartyManageActivity.this,PartyManagementActivity.class);
					startActivity(intent);
				}else if(position == 1){
					Intent intent = new Intent(PartyManageActivity.this,FActivitisListActivity.class);
					startActivity(intent);
				}
				
			}
		});
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the three-entry order built in initData; there is no default
                // case, so any other position does nothing.
                switch (position) {
                    case 0:
                        Intent managementIntent = new Intent(PartyManageActivity.this,PartyManagementActivity.class);
						startActivity(managementIntent);
                        break;
                    case 1:
                        Intent developmentIntent = new Intent(PartyManageActivity.this,PartyMemberDevelopmentActivity.class);
                        startActivity(developmentIntent);
                        break;
                    case 2:
                        Intent flowIntent = new Intent(PartyManageActivity.this,FloatPartyMemberListActivity.class);
                        startActivity(flowIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        //返回
        switch (v.getId()) {
            case R.id.back:
               this.finish();
                break;
            default:
                break;
        }
    }

    @Override
	public int getContentView() {
		return R.layout.activity_party_manage;
	}
    
    /**
     * BaseAdapter binding one icon and one label per cell; getCount uses the label list, so the
     * icon list needs at least as many entries or getView fails on a missing index.
     */
    public class PartyManageAdapter extends BaseAdapter {
    	
    	private Context context;
    	private List<Integer> icon;
        private List<String> name;
    	private LayoutInflater mInflater;
    	private int width;
    	
    	public PartyManageAdapter(Context context, List<Integer> icon, List<String> name) {
    		
    		this.context = context;
    		this.icon = icon;
    		this.name = name;
    		this.mInflater = LayoutInflater.from(context);
    		// Width is the default display width in pixels, read once when the adapter is built.
    		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			width = windowManager.getDefaultDisplay().getWidth();
			// Each cell is a third of the screen high and that third minus 0.5dp (converted to
			// pixels by dip2px) wide; on a 1080-pixel-wide display cells are 360 pixels high and
			// slightly narrower than 360.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width / 3- MyUtil.dip2px(context, 0.5f), width / 3);
    		this.params = params;
    	}
    	
    	@Override
    	public int getCount() {
    		
    		return name.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		
    		return name.get(position);
    	}
    	
    	 @Override
         public long getItemId(int position) {
	    	
	        return position;
	    }
    	
    	 class ViewHolder {
             TextView iconName;
             ImageView iconImg;
         }
    	 
    	/**
    	 * Shared layout params created in the constructor and applied to every newly inflated
    	 * cell.
    	 */
    	AbsListView.LayoutParams params;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// A cell is inflated only when no recycled view is supplied; a recycled view carries
			// its holder in the tag, so the findViewById lookups run once per cell view.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.partyorganize_manager_item, null);
			
				convertView.setLayoutParams(params);
				holder.iconName = (TextView) convertView.findViewById(R.id.item_part_organize_tv);
				holder.iconImg = (ImageView) convertView.findViewById(R.id.item_part_organize_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.iconName.setText(name.get(position));
			// The icon comes from the same index as the label, keeping image and text of a cell
			// paired.
			holder.iconImg.setImageResource(icon.get(position));
			
			return convertView;
		}
		
    }
}
