/*
 * Shows a mixed list of orders in which each item's inbox type picks both its layout and its
 * holder class. When a row is bound, its holder is told whether this device supports the NFC
 * service type of that item. Row clicks are sent to an optional listener together with the
 * holder's current position. Incoming-request holders also receive the result callback that is set
 * at the time they are created.
 */
package com.pelvatia.Adapters.OrderAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.nfc_scanner.RalsatraNfcScanner;
import com.pelvatia.Activities.Navigation.IncomingRequestResultCallback;
import com.pelvatia.Adapters.OrderAdapter.ViewHolder.InComingViewHolder;
import com.pelvatia.Adapters.OrderAdapter.ViewHolder.InProgressViewHolder;
import com.pelvatia.Adapters.OrderAdapter.ViewHolder.OrderViewHolder;
import com.pelvatia.Fragments.Inbox.InboxType;
import com.pelvatia.Models.OrderData;
import com.pelvatia.Models.RequestData;
import com.pelvatia.Models.Service;
import com.pelvatia.Models.UserRequest;
import com.pelvatia.OnListItemClickListener;
import com.pelvatia.R;

import java.util.List;

/**
 * This is Adapter for Order List
 */

public class InprogressListAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    /**
     * The list is held by reference and not copied. setList swaps it without notifying the view.
     */
    private List<OrderData> list;
    private Context mContext;
    private OnListItemClickListener inprogressItemListener;

    /**
     * This is only read when a holder is created, so holders that already exist keep the callback
     * that was set before them.
     */
    private IncomingRequestResultCallback resultCallback;

    public InprogressListAdapter(AppCompatActivity context,
                                 List<OrderData> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, which is the item's inbox type, so the layout
        // and the holder are chosen from the same value.
        View view = LayoutInflater.from(mContext).inflate(chooseLayoutByType(viewType), parent, false);
        OrderViewHolder viewHolder = chooseHolderByType(view, viewType);
        view.setOnClickListener(v -> {
            if (inprogressItemListener != null) {
                inprogressItemListener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderData itemData = list.get(holder.getAdapterPosition());
        int typeNfc = chooseIsNfcByType(itemData);
        // The constructor only accepts an AppCompatActivity, so this cast holds.
        holder.bindView(itemData, RalsatraNfcScanner.deviceSupportNfc((AppCompatActivity) mContext, typeNfc));
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getInboxType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setInprogressItemListener(OnListItemClickListener inprogressItemListener) {
        this.inprogressItemListener = inprogressItemListener;
    }

    /**
     * Returns the scanner's answer for the service's NFC type. The branch does not change it.
     */
    public boolean serviceSupportNfc(Service service) {
        boolean isSupportNfcService = RalsatraNfcScanner.deviceSupportNfc((AppCompatActivity) mContext,
                service.getNfcServiceType());
        if (!isSupportNfcService) {
            return false;
        }
        return true;
    }

    // Type 0 is an incoming request, any other type is in progress
    private OrderViewHolder chooseHolderByType(View view, int type) {
        // Only the incoming holder is given the result callback; an in-progress holder gets none.
        InComingViewHolder holder = new InComingViewHolder(view);
        holder.setIncomingRequestResultCallback(resultCallback);
        return type == InboxType.IN_COMING ? holder : new InProgressViewHolder(view);
    }

    private int chooseIsNfcByType(OrderData orderData) {
        switch (orderData.getInboxType()) {
            case InboxType.IN_COMING:
                // Incoming items must be UserRequest and in-progress items must be RequestData, or
                // the cast throws. Any other type falls through to NFC type 0.
                return  ((UserRequest) orderData).getNfcServiceType();
            case InboxType.IN_PROGRESS:
                return  ((RequestData) orderData).getNfcServiceType();

        }
        return 0;
    }

    /**
     * No notify call is made here, so the caller must refresh the view.
     */
    public void setList(List<OrderData> list) {
        this.list = list;
    }


    public void setIncomingRequestResultCallback(IncomingRequestResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    private int chooseLayoutByType(int type) {
        // Any type other than IN_COMING uses the in-progress layout.
        return type == InboxType.IN_COMING ?
                R.layout.item_incoming : R.layout.item_inprogress;
    }
}
