/*
 * Drives the specification picker in the product dialog: one row per specification group, each row
 * holding a flow-wrapped list of value chips. Tapping a chip adds or removes a group-to-value
 * entry in the host activity's selection map. The adapter then recomputes the SKUs that match
 * every selection and prunes allEanbel, the list of specification values that can still be picked.
 * It rebinds all rows and reports either the single fully matched SKU or null to the listener. The
 * selection map lives in the activity, while allConditionSkus, allEanbel and two scratch sets are
 * rebuilt on each recalculation.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.library.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ShoppingGuigeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ShoppingGuigeAdapter";
    private Context context;
    /**
     * The same object as context, cast once; it owns the selection map (group nameId to chosen
     * valueId) that every method here reads or writes.
     */
    private ShoppingProductDetailActivity activityContext;
    private ISKUChoice iskuChoiceListner;
    /**
     * SKUs whose specifications agree with every current selection; rebuilt at the start of each
     * selectLogicInnner run.
     */
    List<ShoppingPDetailSku> allConditionSkus = new ArrayList<>();
    private List<ShoppingPDetailSku> allSkus = null;
    /**
     * When false, only the SKU filter and the full refill of allEanbel run, so no chip is ever
     * disabled by pruning.
     */
    private boolean isMultilevel = true;
    /**
     * Scratch sets cleared before each use; a TreeSet without a comparator orders and
     * de-duplicates beans by their natural ordering, so the bean type must be comparable.
     */
    private Set<ShoppingPDetailSku.SkuSpecificationListBean> thisConditionOtherEnableList = new TreeSet<>();
    private Set<ShoppingPDetailSku.SkuSpecificationListBean> allOtherEnableList = new TreeSet<>();
    /**
     * Specification values still selectable; FlowAdapter enables a chip only if a bean here has
     * the chip's group and value ids.
     */
    List<ShoppingPDetailSku.SkuSpecificationListBean> allEanbel;
    private List<ShoppingGuigeAdapterItem> classifiesForAdapter;

    /**
     * The context must be a ShoppingProductDetailActivity or the cast throws; the initial
     * selectLogicInnner call lets the first bind already reflect any selections the activity
     * holds.
     */
    public ShoppingGuigeAdapter(Context context, List<ShoppingGuigeAdapterItem> classifiesForAdapter, List<ShoppingPDetailSku> allSkus, boolean isMultilevel, ISKUChoice iskuChoiceListner) {
        this.context = context;
        this.activityContext = (ShoppingProductDetailActivity) context;
        this.isMultilevel = isMultilevel;
        this.classifiesForAdapter = classifiesForAdapter;
        this.allSkus = allSkus;
        this.iskuChoiceListner = iskuChoiceListner;
        allEanbel = new ArrayList<>();
        selectLogicInnner();
    }

    /**
     * product filtering on the product page
     */
    private void selectLogicInnner() {
        // A SKU is kept only if, for every selected group, its specification map holds the chosen
        // value; e.g. with {color: red}, a red/L SKU stays and a blue/L SKU is dropped. With no
        // selections every SKU stays. Each SKU's map must contain every selected key, since the
        // looked-up bean is dereferenced.
        allConditionSkus.clear();
        for (ShoppingPDetailSku sku : allSkus) {
            //true when the sku does not match one of the selected conditions
            boolean allContains = false;
            Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> skuSpeList = sku.getSkuSpecificationMap();
            Iterator<Map.Entry<Integer, Integer>> iter = activityContext.getDialogDynamicsSelectConditions().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                Integer key = entry.getKey();
                Integer val = entry.getValue();
                ShoppingPDetailSku.SkuSpecificationListBean speListBean = skuSpeList.get(key);
                if (speListBean.getValueId() != val) {
                    allContains = true;
                    break;
                }
            }
            if (!allContains) {
                allConditionSkus.add(sku);
            }
        }

        // Starts from every specification of every SKU, duplicates included, before pruning
        // narrows it.
        allEanbel.clear();
        for (ShoppingPDetailSku sku : allSkus) {
            allEanbel.addAll(sku.getProductSkuSpecificationList());
        }

        // For each selected group, beans of other groups are removed from allEanbel unless they
        // appear in the set the activity returns for that group and value. The selected group's
        // own values are left alone, so the user can still switch within it.
        int currentSelectCount = activityContext.getDialogDynamicsSelectConditions().size();
        if (isMultilevel) {
            Iterator<Map.Entry<Integer, Integer>> iter = activityContext.getDialogDynamicsSelectConditions().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                Integer key = entry.getKey();
                Integer val = entry.getValue();

                thisConditionOtherEnableList.clear();
                allOtherEnableList.clear();
                Set<ShoppingPDetailSku.SkuSpecificationListBean> skuSpecificationListBeans = activityContext.getThisConditionList(key, val);
                if (skuSpecificationListBeans != null) {
                    for (ShoppingPDetailSku.SkuSpecificationListBean bean : skuSpecificationListBeans) {
                        if (bean.getNameId() != key) {
                            thisConditionOtherEnableList.add(bean);
                        }
                    }
                }

                for (ShoppingPDetailSku.SkuSpecificationListBean other : allEanbel) {
                    if (other.getNameId() != key) {
                        allOtherEnableList.add(other);
                    }
                }
                // Leaves only the other-group beans absent from the activity's set; removing them
                // from the list drops every equal occurrence.
                allOtherEnableList.removeAll(thisConditionOtherEnableList);
                allEanbel.removeAll(allOtherEnableList);
            }
            //selection method judgment for 3 option specifications
           if (classifiesForAdapter.size() == 3 && currentSelectCount == 3) {
                HashMap<Integer, Integer> map1 = new HashMap<>();
                HashMap<Integer, Integer> map2 = new HashMap<>();
                HashMap<Integer, Integer> map3 = new HashMap<>();
                int count = 0;
                Iterator<Map.Entry<Integer, Integer>> iter1 = activityContext.getDialogDynamicsSelectConditions().entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry<Integer, Integer> entry1 = iter1.next();
                    Integer key1 = entry1.getKey();
                    Integer val1 = entry1.getValue();
                    if (count == 0) {
                        map1.put(key1, val1);
                        map2.put(key1, val1);
                    } else if (count == 1) {
                        map2.put(key1, val1);
                        map3.put(key1, val1);
                    } else if (count == 2) {
                        map1.put(key1, val1);
                        map3.put(key1, val1);
                    }
                    count++;
                }
                doubleCondition(filterSkusByConditions(map1), map1);
                doubleCondition(filterSkusByConditions(map2), map2);
                doubleCondition(filterSkusByConditions(map3), map3);
            } else if (classifiesForAdapter.size() == 3 && currentSelectCount == 2) {
                doubleCondition(allConditionSkus, activityContext.getDialogDynamicsSelectConditions());
            }
        }
    }

    /**
     * Collects the specifications of the given SKUs that belong to groups not named in the map. It
     * then removes from allEanbel every bean of those unnamed groups that none of these SKUs
     * carries. Example: for {color: red, size: L}, if the red/L SKUs are all cotton, a wool
     * material bean is removed. An empty SKU list removes every bean of the unnamed groups. Values
     * of the named groups are never touched.
     */
    private void doubleCondition(List<ShoppingPDetailSku> skus, HashMap<Integer, Integer> map1) {
        List<ShoppingPDetailSku.SkuSpecificationListBean> tempAllEnables = new ArrayList<>();
        for (ShoppingPDetailSku sku : skus) {
            tempAllEnables.addAll(sku.getProductSkuSpecificationList());
        }

        thisConditionOtherEnableList.clear();
        allOtherEnableList.clear();
        for (ShoppingPDetailSku.SkuSpecificationListBean bean : tempAllEnables) {
            boolean isHaveThis = false;
            Iterator<Map.Entry<Integer, Integer>> tempItems = map1.entrySet().iterator();
            while (tempItems.hasNext()) {
                Map.Entry<Integer, Integer> tempEntry = tempItems.next();
                Integer tempKey = tempEntry.getKey();
                Integer tempVal = tempEntry.getValue();
                if (bean.getNameId() == tempKey) {
                    isHaveThis = true;
                    break;
                }
            }
            if (!isHaveThis) {
                thisConditionOtherEnableList.add(bean);
            }
        }

        for (ShoppingPDetailSku.SkuSpecificationListBean other : allEanbel) {
            boolean isHaveThis = false;
            Iterator<Map.Entry<Integer, Integer>> tempItems2 = map1.entrySet().iterator();
            while (tempItems2.hasNext()) {
                Map.Entry<Integer, Integer> tempEntry2 = tempItems2.next();
                Integer tempKey2 = tempEntry2.getKey();
                Integer tempVal2 = tempEntry2.getValue();
                if (other.getNameId() == tempKey2) {
                    isHaveThis = true;
                    break;
                }
            }
            if (!isHaveThis) {
                allOtherEnableList.add(other);
            }
        }

        allOtherEnableList.removeAll(thisConditionOtherEnableList);
        allEanbel.removeAll(allOtherEnableList);
    }

    /**
     * Returns a new list of SKUs matching every entry of the given map, by the same rule as the
     * first pass of selectLogicInnner; an empty map returns all SKUs.
     */
    private List<ShoppingPDetailSku> filterSkusByConditions(HashMap<Integer, Integer> map) {
        List<ShoppingPDetailSku> skus = new ArrayList<>();
        for (ShoppingPDetailSku sku : allSkus) {
            //true when the sku does not match one of the given conditions
            boolean allContains = false;
            Map<Integer, ShoppingPDetailSku.SkuSpecificationListBean> skuSpeList = sku.getSkuSpecificationMap();
            Iterator<Map.Entry<Integer, Integer>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                Integer key = entry.getKey();
                Integer val = entry.getValue();
                ShoppingPDetailSku.SkuSpecificationListBean speListBean = skuSpeList.get(key);
                if (speListBean.getValueId() != val) {
                    allContains = true;
                    break;
                }
            }
            if (!allContains) {
                skus.add(sku);
            }
        }
        return skus;
    }

    /**
     * Because the map is keyed by group, checking a value replaces any earlier value in that
     * group, and unchecking drops the group entirely. The whole state is then recomputed, and the
     * elapsed milliseconds are logged.
     */
    private void calculation(int type, int valueId, boolean isCheck) {
        if (activityContext == null) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        if (isCheck) {
            activityContext.getDialogDynamicsSelectConditions().put(type, valueId);
        } else {
            activityContext.getDialogDynamicsSelectConditions().remove(type);
        }
        selectLogic();
        LogUtil.e("ylc", "" + (System.currentTimeMillis() - beginTime));
    }

    private void selectLogic() {
        selectLogicInnner();
        // The choice counts as complete only when exactly one SKU remains and the number of
        // selections equals that SKU's specification count. Otherwise null is reported, so the
        // listener can clear any previous SKU.
        if (allConditionSkus.size() == 1 && activityContext.getDialogDynamicsSelectConditions().size() == allConditionSkus.get(0).getSkuSpecificationMap().size()) {
            notifyDataSetChanged();
            if (iskuChoiceListner != null) {
                iskuChoiceListner.onSkuChoice(allConditionSkus.get(0), "");
            }
        } else {
            notifyDataSetChanged();
            if (iskuChoiceListner != null) {
                iskuChoiceListner.onSkuChoice(null, ""); //未选择完整
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.shopping_guige_item, null);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductHolder productHolder = (ProductHolder) holder;
        ShoppingGuigeAdapterItem guigeAdapterItem = classifiesForAdapter.get(position);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        productHolder.title.setText(guigeAdapterItem.getStrTitle());
        // The tag marks holders that already have the spacing decoration, so a recycled row
        // doesn't stack another one on each bind.
        if (productHolder.itemView.getTag() == null) {
            productHolder.des.addItemDecoration(new KSSpaceItemDecoration(dp2px(10)));
            productHolder.itemView.setTag("item");
        }
        // A fresh layout manager and FlowAdapter on every bind make notifyDataSetChanged redraw
        // each chip with the new selected and enabled state.
        productHolder.des.setLayoutManager(flowLayoutManager);
        productHolder.des.setAdapter(new FlowAdapter(guigeAdapterItem.getContexts()));
    }

    @Override
    public int getItemCount() {
        return classifiesForAdapter.size();
    }

    private int dp2px(final float dpValue) {
        // Converts dp to pixels using the screen density and truncates; at density 2.0, 10 dp
        // gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView des;

        public ProductHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            des = itemView.findViewById(R.id.des);
        }
    }

    /**
     * Binds the chips of one group; each item carries its group id (type) and its valueId.
     */
    class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ShoppingGuigeAdapterItem> list;

        public FlowAdapter(List<ShoppingGuigeAdapterItem> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.flow_item, null);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ShoppingGuigeAdapterItem guigeAdapterItem = list.get(position);
            final TextView tvContext = ((MyHolder) holder).text;
            tvContext.setText(guigeAdapterItem.getStrValue());
            // Chip views are recycled, so both states are reset before being derived from the
            // current selection and allEanbel.
            tvContext.setSelected(false);
            tvContext.setEnabled(true);
            if (activityContext.getDialogDynamicsSelectConditions().size() > 0
                    && activityContext.getDialogDynamicsSelectConditions().containsKey(guigeAdapterItem.getType())
                    && activityContext.getDialogDynamicsSelectConditions().get(guigeAdapterItem.getType()) == guigeAdapterItem.getValueId()) {
                tvContext.setSelected(true);
            }
            boolean isHaveThis = false;
            // allEanbel is assigned in the constructor, so pruning decides every chip's enabled
            // state here.
            if (allEanbel != null) {
                for (ShoppingPDetailSku.SkuSpecificationListBean can : allEanbel) {
                    if (can.getValueId() == guigeAdapterItem.getValueId() && guigeAdapterItem.getType() == can.getNameId()) {
                        isHaveThis = true;
                        break;
                    }
                }
                tvContext.setEnabled(isHaveThis);
            }
            tvContext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the inverse of the selected state means tapping a selected chip
                    // clears its group, and tapping any other chip sets its value for that group.
                    calculation(guigeAdapterItem.getType(), guigeAdapterItem.getValueId(), !tvContext.isSelected());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.tv_context);
            }
        }
    }
}
