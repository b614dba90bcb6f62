/*
 * Lists stores, each with a picture, name, number, contents and phone. The picture URL joins the
 * shared store image base from MemoryData, an "&", and the store's picture path, and the loader
 * fetches it using options built once in the constructor. The call button is visible only when a
 * phone number exists, and a click passes that number to whatever listener setOnCallClickListener
 * registered at the moment of the click.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.response.StoreQueryRepVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

public class StoreListAdapter extends BaseListAdapter<StoreQueryRepVO.Store, ViewHolderAdapter.ViewHolder> {

    private OnCallClickListener onCallClickListener;
    private GnntImageLoader mGnntImageLoader;
    private ImageLoaderOptions mImageLoaderOptions;

    public StoreListAdapter(Context context) {
        super(context);

        // One loader instance and one options object are shared by all rows. The options add a
        // separate cache directory and a default drawable.
        mGnntImageLoader = GnntImageLoader.getInstance();
        mImageLoaderOptions = new ImageLoaderOptions(context);
        // The suffix is appended directly to the base cache path, and no separator is added.
        mImageLoaderOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "espotM6Cache");
        mImageLoaderOptions.setDefaultImageRes(R.drawable.e_ic_default_img);
    }

    @Override
    public StoreListAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.e_item_refreshlist_store, null);
        StoreListAdapter.ViewHolder holder = new StoreListAdapter.ViewHolder(view);
        holder.tvStoreName = (TextView) view.findViewById(R.id.tv_storeName);
        holder.tvStoreNum = (TextView) view.findViewById(R.id.tv_storeNum);
        holder.tvStoreContents = (TextView) view.findViewById(R.id.tv_storeContent);
        holder.tvStorePhone = (TextView) view.findViewById(R.id.tv_storePhone_Num);
        holder.ivStoreCall = (ImageView) view.findViewById(R.id.btn_storeCall);
        holder.ivPicture = (ImageView) view.findViewById(R.id.iv_store_img);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter.ViewHolder viewHolder, int position, int viewType) {
        // This cast holds because onCreateViewHolder always returns this class's ViewHolder, and
        // getView feeds back only holders it stored in the view tag.
        StoreListAdapter.ViewHolder holder = (StoreListAdapter.ViewHolder) viewHolder;
        final StoreQueryRepVO.Store store = mDataList.get(position);
        String storeName = store.getStoreName();
        String storeNum = store.getStoreNum();
        String storeContents = store.getStoreContents();
        final String phone = store.getStorePhone();

        String url = getImageUrl(store.getPicturePath());
        // The image is requested on every bind, so a recycled row is always pointed at the current
        // store's URL.
        mGnntImageLoader.displayImage(holder.ivPicture, url, mImageLoaderOptions);

        holder.tvStoreName.setText(storeName);
        holder.tvStoreNum.setText(storeNum);
        holder.tvStoreContents.setText(storeContents);

        // A null or empty phone shows "--" and hides the call button. Otherwise the number is
        // shown and the button made visible. Both branches set the visibility, so a recycled row
        // can't show a stale button state.
        if (TextUtils.isEmpty(phone)){
            holder.tvStorePhone.setText("--");
            holder.ivStoreCall.setVisibility(View.GONE);
        } else {
            holder.tvStorePhone.setText(phone);
            holder.ivStoreCall.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind and captures this row's phone. The callback
            // field is read at click time, so a listener set after binding still works, and with
            // no listener a click does nothing.
            holder.ivStoreCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCallClickListener != null) {
                        onCallClickListener.onCallClick(phone);
                    }
                }
            });
        }
    }

    /**
     * Joins the base and the name with "&": base "b" and name "a.jpg" give "b&a.jpg". A null name
     * becomes the text "null" through string concatenation.
     */
    private String getImageUrl(String imageName) {
        String baseUrl = MemoryData.getInstance().getStoreImageUrl();
        return baseUrl + "&" + imageName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public interface OnCallClickListener {
        void onCallClick(String phone);
    }

    /**
     * Holds the row's views. The fields are private but still reachable from the enclosing
     * adapter, which fills and reads them.
     */
    public class ViewHolder extends ViewHolderAdapter.ViewHolder {
        private ImageView ivPicture, ivStoreCall;
        private TextView tvStoreName, tvStoreNum, tvStoreContents, tvStorePhone;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
