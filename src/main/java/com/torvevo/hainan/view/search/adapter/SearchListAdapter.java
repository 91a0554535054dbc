/*
 * Feeds search results into a list view. Pages of Content items are appended with setContentList,
 * and each row shows the item's image, title and intro. The image is loaded through the
 * imageLoader and options constants inherited from ImageLoaderInterface. clear drops the data, so
 * the count is zero until the next page arrives.
 */
package com.torvevo.hainan.view.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.bean.Content;
import com.torvevo.hainan.utils.ImageLoaderInterface;

import java.util.ArrayList;

/**
 * 搜索列表Adapter
 *
 */
public class SearchListAdapter extends BaseAdapter implements ImageLoaderInterface {
    
    /**维护一个标准列表*/
    private ArrayList<Content> list;
    /**布局文件解析器*/
    private LayoutInflater inflater;
    
    public SearchListAdapter(LayoutInflater inflater) {
        super();
        this.inflater = inflater;
    }
    
    /**
     * 设置列表数据
     */
    public void setContentList(ArrayList<Content> contentList) {
        // The first call keeps the passed list itself as the backing list, and later calls append
        // to it, so successive pages accumulate. No change notification is sent here.
        if (list == null) {
            list = contentList;
        }else {
            list.addAll(contentList);
        }
    }
    
    public void clear() {
        // Nulling rather than emptying lets the next setContentList adopt a fresh list.
        list = null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        // Any exception while binding is printed, and the view is returned as it stands.
        try {
            Content c = list.get(position);
            if (convert == null) {
                convert = inflater.inflate(R.layout.search_list_item, null);
            }
            
            imageLoader.displayImage(c.getImageURL(), (ImageView)convert.findViewById(R.id.search_list_listview_item_imageview), options);
            ((TextView)convert.findViewById(R.id.search_list_listview_item_titleview)).setText(c.getTitle());
            ((TextView)convert.findViewById(R.id.search_list_listview_item_textview)).setText(c.getIntro());
            
            convert.setTag(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convert;
    }

}
