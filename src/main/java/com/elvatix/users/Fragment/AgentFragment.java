package com.elvatix.users.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Adopter.AgentOrderAdapter;

/**
 * The orders this user placed for farmers, listed and opened as FarmerFragment does; rows share
 * its MyOnClickListener2.
 */
public class AgentFragment extends FarmerFragment {

    /**
     * Sent as the chawki_agent parameter in place of the farmer list's "NULL".
     */
    @Override
    String agentFlag() {
        return "chawki_agent";
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new AgentOrderAdapter(getContext(), orderList);
    }
}
