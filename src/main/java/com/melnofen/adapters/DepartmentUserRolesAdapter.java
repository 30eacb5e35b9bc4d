/*
 * Shows department and role pairs in a list, one text row per pair. The caller supplies the list
 * through setList, and getCount and getView read it directly. Each row comes from an inflated
 * layout whose text view is cached in a ViewHolder stored as the view's tag. That tag lets
 * recycled rows skip the findViewById lookup.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnofen.R;
import com.melnofen.base.CustomBaseAdapter;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.views.CustomTextView;

import java.util.List;

public class DepartmentUserRolesAdapter extends CustomBaseAdapter<DepartmentUserRoleModel> {

    private Context mContext;
    private List<DepartmentUserRoleModel> mDepartmentUserRoleModelList;
    /**
     * Shared across calls and reassigned on every getView, so it only ever points at the holder of
     * the row drawn last.
     */
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;

    public DepartmentUserRolesAdapter(Context context){
        super(context);
        mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setList(List<DepartmentUserRoleModel> list) {
        mDepartmentUserRoleModelList=list;
    }

    @Override
    public List<DepartmentUserRoleModel> getList() {
        return mDepartmentUserRoleModelList;
    }

    @Override
    public int getCount() {
        // A null list, before setList is called, counts as empty, so getView is never asked for a
        // row.
        return mDepartmentUserRoleModelList != null ?mDepartmentUserRoleModelList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on the layout's root
            // element.
            convertView = mInflater.inflate(R.layout.frag_department_selection_inflated_view, null);
            mViewHolder = new ViewHolder();
            mViewHolder.departmentRoleTextView = convertView.findViewById(R.id.frag_department_selection_text);
            // The tag is what the else branch below casts back to a ViewHolder when the row is
            // recycled.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Builds the label as name, then role in brackets; department "Finance" with role "Editor"
        // shows as "Finance (Editor)".
        mViewHolder.departmentRoleTextView.setText(mDepartmentUserRoleModelList.get(position).getDepartName()+" ("+mDepartmentUserRoleModelList.get(position).getRoleType() + ")");
        return convertView;
    }

    private class ViewHolder{
        CustomTextView departmentRoleTextView;
    }
}
