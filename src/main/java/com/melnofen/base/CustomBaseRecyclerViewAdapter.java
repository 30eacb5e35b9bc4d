/*
 * Keeps a private copy of the item list and forwards view-holder creation and binding to the
 * subclass hooks onCreateView and getView. setList replaces the copy, while addItem and removeItem
 * change it in place and notify the RecyclerView about the affected positions. Separate helpers
 * look up fragments through the support fragment manager, check strings for emptiness and format
 * amounts.
 */
package com.melnofen.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.views.CustomRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base recycler adapter that keeps its own copy of the item list.
 *
 * @param <VIEWHOLDER>
 * @param <T>
 */
public abstract class CustomBaseRecyclerViewAdapter<VIEWHOLDER extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<VIEWHOLDER> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setList or addItem is called.
     */
    private List<T> list = new ArrayList<>();
    private Context context;


    /**
     * @param context
     */
    public CustomBaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        if (list != null) {
            // Copies the caller's list, so later changes to it do not change the adapter; a null
            // argument is ignored and the old items stay.
            this.list = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    public abstract List<T> getList();

    public abstract VIEWHOLDER onCreateView(ViewGroup parent, int viewType);

    @Override
    public VIEWHOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    public abstract void getView(VIEWHOLDER holder, int position);

    @Override
    public void onBindViewHolder(VIEWHOLDER holder, int position) {
        getView(holder, position);
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(position);
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Items after the removed one each move down one index; the full refresh rebinds all rows
        // so their positions match again.
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(T item) {
        list.add(item);
        // The new item is last, for example a list of 3 grows to 4 and position 3 is reported.
        notifyItemInserted(list.size() - 1);
    }

    /**
     * get Context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Convert current context to fragment-activity
     *
     * @return {@link FragmentActivity}
     */
    public FragmentActivity getActivityContext() {
        // Throws ClassCastException if the context is not a FragmentActivity; a null context gives
        // null, which the fragment lookups below check for.
        return ((FragmentActivity) context);
    }

    protected final Fragment findFragmentById(int id) {
        if (getActivityContext() == null) {
            return null;
        }
        return getActivityContext().getSupportFragmentManager().findFragmentById(id);
    }

    protected final Fragment findFragmentByTag(String tag) {
        if (getActivityContext() == null) {
            return null;
        }
        return getActivityContext().getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected final boolean isNullorEmpty(String value) {
        // Also treats the literal text "null" as empty, so "", null and "null" all return true.
        return TextUtils.isEmpty(value) || value.equals("null");
    }

    public String formatCurrency(double amount) {
        if (TextUtils.equals(Locale.getDefault().getCountry(), "NO")) {
            // With Norway as the default country, 1234567.5 gets grouping and two decimals, with
            // separators from the default locale; elsewhere it becomes "1234567.50" with no
            // grouping.
            return new DecimalFormat("#,###,##0.00").format(amount);
        } else {
            return new DecimalFormat("0.00").format(amount);
        }
    }

    public interface OnItemClickListener {
        <T> void onItemClick(int position, T type);

        <T> boolean onItemLongClick(int position, T type);
    }

    public interface OnItemLongClickListener {
        <T> boolean onItemLongClick(CustomRecyclerView crv,
                                    View v, int position, T type);
    }
}
