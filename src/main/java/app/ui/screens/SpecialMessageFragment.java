package app.ui.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MessagesAdapter;
import app.interfaces.Navigator;
import app.models.MessageItem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Shows the static message list, or a placeholder text when it is empty. messages and navigator
 * are static and must be set before the view is created. messages must not be null, since size()
 * is called on it.
 */
public class SpecialMessageFragment extends Fragment {

    public static Navigator navigator;
    public static ArrayList<MessageItem> messages;


    public RecyclerView messageList;
    public TextView noMessageText;


    public static int scrollPosition = 0;
    public SpecialMessageFragment() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_message, container, false);

        messageList = view.findViewById(R.id.FSpecialMessage_rv);
        noMessageText = view.findViewById(R.id.FSpecialMessage_noMessage);

        // An empty list hides the RecyclerView and shows the placeholder, and no adapter is
        // attached.
        if (messages.size() != 0) {
            messageList.setVisibility(View.VISIBLE);
            noMessageText.setVisibility(View.GONE);

            MessagesAdapter messagesAdapter = new MessagesAdapter(messages, navigator, true);
            messageList.setAdapter(messagesAdapter);
            messageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Posted to this thread's looper, so the refresh runs only after onCreateView has
            // returned the view.
            new Handler().post(new SpecialMessageScrollRunnable(SpecialMessageFragment.this));
        } else {
            messageList.setVisibility(View.GONE);
            noMessageText.setVisibility(View.VISIBLE);

        }

        return view;
    }

}
