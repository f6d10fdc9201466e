/*
 * Binds Service items to RecyclerView rows. Each row shows a name, a Glide-loaded icon with a
 * placeholder, a price that is marked free, formatted as dollars or left blank, and a highlight
 * when selected. Rows whose NFC service type the device cannot handle are greyed out. Both the
 * whole row and the details icon report to the same listener with a position, so the listener
 * tells them apart by the view it receives.
 */
package com.pelvatia.Services.ServiceList;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ralsatra.inspection.GlideApp;
import com.ralsatra.nfc_scanner.RalsatraNfcScanner;
import com.pelvatia.Models.Service;
import com.pelvatia.OnListItemClickListener;
import com.pelvatia.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder> {
    private Context context;
    private ArrayList<Service> items;
    private OnListItemClickListener listener;

    /**
     * The context must really be an AppCompatActivity, because bindView casts it back for the NFC
     * check. The item list is kept as given, not copied here.
     */
    public ServiceListAdapter(AppCompatActivity context, ArrayList<Service> items, OnListItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        holder.bindView(items.get(position));
        // Uses the position captured when the row was bound. The details icon reads
        // getAdapterPosition instead, at the moment it is tapped.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClick(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout serviceBlock;
        TextView serviceName;
        CircularImageView serviceIcon;
        TextView servicePrice;
        ImageView serviceDetailsIcon;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceBlock = itemView.findViewById(R.id.constraintLayoutService);
            serviceName = itemView.findViewById(R.id.service_name);
            serviceIcon = itemView.findViewById(R.id.service_img);
            servicePrice = itemView.findViewById(R.id.price_txt);
            serviceDetailsIcon = itemView.findViewById(R.id.service_info_btn);

            // Set once per holder, because holders are reused. getAdapterPosition finds the row
            // the holder currently shows.
            serviceDetailsIcon.setOnClickListener(view -> {
                listener.onItemClick(view, getAdapterPosition());
            });
        }

        public void bindView(Service service) {
            // Both colours are set on every bind, so a recycled holder never keeps another item's
            // highlight.
            serviceBlock.setBackgroundColor(ContextCompat.getColor(context, service.isSelected() ? R.color.blue_light2 : android.R.color.white));
            serviceName.setText(service.getName());
            RequestOptions options = new RequestOptions();
            // fitCenter scales the icon to fit its bounds, and the placeholder shows while the
            // image loads.
            options.fitCenter().placeholder(R.drawable.ic_vehicle_placeholder);

            GlideApp.with(context)
                    .load(service.getIcon())
                    .apply(options)
                    .into(serviceIcon);

            if (service.getPrice() != null) {
                // Only the exact string "0" counts as free. "0.00" goes to the formatting branch
                // instead and shows as a dollar sign followed by "0".
                if(service.getPrice().equals("0")) {
                    servicePrice.setText(R.string.free);
                    servicePrice.setTextColor(ContextCompat.getColor(context, R.color.orange));
                } else {
                    // Keeps at most two fraction digits and drops trailing zeros, for example
                    // "10.50" gives "10.5", "10.00" gives "10" and "3.456" gives "3.46".
                    DecimalFormat df = new DecimalFormat("##.##");
                    // A price that is not numeric makes parseDouble throw NumberFormatException.
                    String price = context.getResources().getString(R.string.dollar) + df.format(Double.parseDouble(service.getPrice()));
                    servicePrice.setText(price);
                    servicePrice.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                }
            } else {
                // Clears text that a recycled holder may still show from an earlier item.
                servicePrice.setText("");
            }

            // Checked on each bind for the service's own NFC type. It drives the grey styling
            // below.
            boolean deviceSupportNfc = RalsatraNfcScanner.deviceSupportNfc((AppCompatActivity) context, service.getNfcServiceType());

            serviceName.setTextColor(ContextCompat.getColor(context, !deviceSupportNfc ? android.R.color.darker_gray : android.R.color.black));
            // SRC_ATOP with a transparent colour leaves the icon unchanged. The grey colour tints
            // it as disabled.
            serviceIcon.setColorFilter(ContextCompat.getColor(context, !deviceSupportNfc ? R.color.grey_transparent : android.R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            serviceDetailsIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, !deviceSupportNfc ? android.R.color.darker_gray : R.color.blue)));

            // Runs after the price branch, so grey overrides the orange or black price colour set
            // above.
            if(!deviceSupportNfc) {
                servicePrice.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
            }
        }
    }
}
