/*
 * Adapter for a chapter menu built from parallel arrays. names holds the display text, and files
 * holds keys into fileNameMap, which gives each chapter's file name inside dirPath. Each row
 * strips a "vip" marker and swaps icons. The current reading chapter gets one color; other
 * chapters are colored by whether their file, or the same path with a trailing "$", exists. The
 * row background comes from a per-row checked flag, which callers change with setChecked and
 * redraw with refresh.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;

import java.io.File;
import java.util.HashMap;

public final class ChapterFileAdapter  extends BaseAdapter {

	
	/**
	 * 目录显示列表
	 */
	public String[] names;
	/**
	 * 章节文件地址
	 */
	public String[] files;
	/**
	 * 文件对应名列表
	 */
	public HashMap<String, String> fileNameMap;
	/**
	 * 上下文对象
	 */
	public Context context;
	
	/**
	 * 列表项布局相关参数
	 */
	public LayoutInflater inflater;
	
	/**
	 * 当期阅读项索引
	 */
	private int selectedIndex;
	
	/**
	 * 文件夹目录
	 */
	private String dirPath; 
	
	/**
	 * 选中状态
	 */
	public boolean[] checked;
	
	
	
	public ChapterFileAdapter(Context context , String[] chapterNames , String[]files,
			HashMap<String, String> fileNameMap , String dirPath , int catalogIndex){
		this.context = context;
		this.names = chapterNames;
		this.files = files;
		this.fileNameMap = fileNameMap;
		this.dirPath = dirPath;
		this.selectedIndex = catalogIndex;
		// The checked array is sized once from names, so names must be non-null. getCount follows
		// names.length, while checked keeps this length.
		checked = new boolean[this.names.length];
		
	}
	
	
	
	
	public  void refresh(){
		this.notifyDataSetChanged();
	}
	
	public  void setChecked(int position , boolean isChecked){
		// Out-of-range positions are ignored instead of throwing.
		if(position>=0 && position<getCount()){
			checked[position] = isChecked;
		}
	}
	
	public  boolean isChecked(int position){
		
		// Positions at or past the end of checked read as unchecked. Negative positions still
		// throw ArrayIndexOutOfBoundsException.
		return position<checked.length?checked[position]:false;
	}
	
	

	@Override
	public int getCount() {
		
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			inflater = LayoutInflater.from(context);
			convertView= inflater.inflate(R.layout.item_chaptermenu, null);
		}
		//章节名
		TextView chapterName = (TextView) convertView.findViewById(R.id.catalogue_name_tv);
		//整个布局控件
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.catalogue_outrl);
		//普通icon
		ImageView icon_normal=(ImageView) convertView.findViewById(R.id.catalogue_right_icon_normal);
		//vip图标
		ImageView icon_vip = (ImageView) convertView.findViewById(R.id.catalogue_right_icon_vip);
		//当前项章节名
		String name = names[position];
		// Example: "Chapter 5vip" is shown as "Chapter 5" with the VIP icon. Only the text before
		// the first "vip" is kept.
		if(name.contains("vip")){
			//含vip标记
			chapterName.setText(name.substring(0 , name.indexOf("vip")));
			icon_normal.setVisibility(View.GONE);
			icon_vip.setVisibility(View.VISIBLE);
		}else{
			chapterName.setText(name);
			icon_normal.setVisibility(View.VISIBLE);
			icon_vip.setVisibility(View.GONE);
		}
		//文本颜色和背景初始化
		if(position==selectedIndex){
			//当前阅读章节项颜色
			chapterName.setTextColor(context.getResources().getColor(R.color.read));
		}else{
			// If fileNameMap has no entry for the key, string concatenation makes the path end in
			// "/null", so the row gets the color used for missing files.
			String filePath = dirPath+"/"+fileNameMap.get(files[position]);
			File file = new File(filePath);
			File file2 = new File(filePath+"$");
			if(file.exists() || file2.exists()){
				chapterName.setTextColor(context.getResources().getColor(R.color.huise));
			}else{
				chapterName.setTextColor(context.getResources().getColor(R.color.huise2));
			}
		}
		if(isChecked(position)){
			// The background is set on every bind, because a recycled view would otherwise keep
			// the previous row's highlight.
			layout.setBackgroundDrawable(context.getResources().getDrawable(R.color.sgl_button_selected));
		}else{
			layout.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		}
		return convertView;
	}

	

}
