/*
 * Renders bank fund transfer records as list rows. onCreateViewHolder inflates the row layout and
 * caches its eight text views in the holder, and onBindViewHolder fills them from the record at
 * the given position in mDataList. The bank column is found by matching the record's bank code
 * against the list passed to setBankList, so without that list every bank name shows empty. Two
 * lookup helpers turn status codes and transfer categories into display text, and the category
 * also sets the text colour.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.FundsRecordsRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

public class BankInterfaceFlowAdapter extends BaseListAdapter<FundsRecordsRepVO.FundsRecordsInfo, BankInterfaceFlowAdapter.BankFundsFlowViewHolder> {

    /**
     * Bank code and name pairs, read only by getNameForBankList. It may stay null, in which case
     * every bank name cell is blank.
     */
    private List<BankQueryRepVO.Bank> mBankList;

    public BankInterfaceFlowAdapter(Context context) {
        super(context);
    }

    @Override
    public BankFundsFlowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the parent, while the list itself attaches the view.
        View convertView = inflater.inflate(R.layout.e_item_bank_funds_flow, parent, false);
        BankFundsFlowViewHolder holder = new BankFundsFlowViewHolder(convertView);

        holder.tvRecordFlowId = (TextView) convertView.findViewById(R.id.tv_bank_interface_record_flow_id);
        holder.tvMarketFlowId = (TextView) convertView.findViewById(R.id.tv_bank_interface_market_flow_id);
        holder.tvStatue = (TextView) convertView.findViewById(R.id.tv_bank_interface_statue);
        holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_interface_bank_name);
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_bank_interface_type);
        holder.tvTradeMoney = (TextView) convertView.findViewById(R.id.tv_bank_interface_trade_money);
        holder.tvOther = (TextView) convertView.findViewById(R.id.tv_bank_interface_other);
        holder.tvDate = (TextView) convertView.findViewById(R.id.tv_bank_interface_date);
        return holder;
    }

    @Override
    public void onBindViewHolder(BankFundsFlowViewHolder holder, int position, int viewType) {
        FundsRecordsRepVO.FundsRecordsInfo item = mDataList.get(position);
        holder.tvRecordFlowId.setText(item.getRecordsNumber());
        holder.tvMarketFlowId.setText(item.getMarketNumber());
        holder.tvStatue.setText(statueCode2Nm(item.getStatue()));
        holder.tvBankName.setText(getNameForBankList(item.getTBank()));
        setType(holder.tvType, item.getTCategory());
        holder.tvTradeMoney.setText(StrConvertTool.fmtDouble2(item.getMoney()));
        // Note and date are set exactly as received, without the "--" placeholder that
        // getFormatResult would give for null or empty values.
        holder.tvOther.setText(item.getNote());
        holder.tvDate.setText(item.getDate());
    }

    /**
     * Replaces the lookup list by reference. It does not call notifyDataSetChanged, so rows
     * already bound keep their old bank name until they are bound again.
     */
    public void setBankList(List<BankQueryRepVO.Bank> mBankList) {
        this.mBankList = mBankList;
    }

    /**
     * Linear search that returns the name of the first bank whose code equals bankCode.
     * TextUtils.equals treats two nulls as equal, so a null code matches a bank with a null code.
     * With no list or no match it returns an empty string.
     */
    private String getNameForBankList(String bankCode) {
        String bankName = "";
        if (mBankList != null) {
            for (BankQueryRepVO.Bank bank : mBankList) {
                if (TextUtils.equals(bank.getCode(), bankCode)) {
                    bankName = bank.getName();
                    break;
                }
            }
        }
        return bankName;
    }

    /**
     * Maps status codes 0–6 and 13 to fixed labels, with 3 and 13 sharing the same label. Any
     * other code is shown as its decimal text, e.g. 9 gives "9".
     */
    private String statueCode2Nm(int statueCode) {
        switch (statueCode) {
            case 0:
                return "成功";
            case 1:
                return "失败";
            case 2:
                return "处理中";
            case 3:
                return "待审核";
            case 4:
                return "待二次审核";
            case 5:
                return "银行返回空";
            case 6:
                return "银行返回错误";
            case 13:
                return "待审核";
            default:
                return Integer.toString(statueCode);
        }
    }

    //0入金(红色) 1出金(蓝色) 其他类型显示对应文字
    private void setType(TextView textView, short type) {
        // Every branch sets both text and colour, so a text view bound earlier to a row of another
        // type never keeps the previous colour.
        if (type == 0) {
            textView.setText(R.string.bank_interface_in);
            textView.setTextColor(mContext.getResources().getColor(R.color.e_text_red));
        } else if (type == 1) {
            textView.setText(R.string.bank_interface_out);
            textView.setTextColor(mContext.getResources().getColor(R.color.e_text_blue));
        } else {
            textView.setText(getTypeString(type));
            textView.setTextColor(mContext.getResources().getColor(R.color.e_text_black));
        }
    }

    /**
     * Turns categories 0–5 into string resources, and any other value into its number, e.g. 7
     * gives "7". Called from setType, it only receives values other than 0 and 1.
     */
    private String getTypeString(short type) {
        String typeString;
        switch (type) {
            case 0:
                typeString = mContext.getString(R.string.bank_interface_in);
                break;
            case 1:
                typeString = mContext.getString(R.string.bank_interface_out);
                break;
            case 2:
                typeString = mContext.getString(R.string.bank_interface_flow_type_2);
                break;
            case 3:
                typeString = mContext.getString(R.string.bank_interface_flow_type3);
                break;
            case 4:
                typeString = mContext.getString(R.string.bank_interface_flow_type4);
                break;
            case 5:
                typeString = mContext.getString(R.string.bank_interface_flow_type5);
                break;
            default:
                typeString = String.valueOf(type);
                break;

        }
        return typeString;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holder for one row. Its fields are looked up once in onCreateViewHolder and then reused on
     * every bind.
     */
    class BankFundsFlowViewHolder extends ViewHolder{

        TextView tvRecordFlowId;
        TextView tvMarketFlowId;
        TextView tvStatue;
        TextView tvBankName;
        TextView tvType;
        TextView tvTradeMoney;
        TextView tvOther;
        TextView tvDate;

        public BankFundsFlowViewHolder(View rootView) {
            super(rootView);
        }
    }
}
