package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MessagesAdapter;
import app.interfaces.Navigator;
import app.models.MessageItem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * The list of ordinary messages. navigator and items are static and must be set before the view is
 * created. A tap opens the message through navigator.navigate(id), a long press asks navigator to confirm its
 * deletion (onCategorySelected); the empty text belongs to the activity.
 */
public class MessagesFragment extends Fragment {

    public static Navigator navigator;
    public static ArrayList<MessageItem> items;

    public RecyclerView messageList;
    public MessagesAdapter adapter;

    public MessagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        messageList = view.findViewById(R.id.FMessages_rv);

        // selectMode stays false: a tap opens, a long press deletes.
        adapter = new MessagesAdapter(items, navigator);
        messageList.setAdapter(adapter);
        messageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }
}
