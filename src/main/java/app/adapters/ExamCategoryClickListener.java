/*
 * Decides where a tapped exam entry leads. Id -2 opens ActivityExam directly. Any other id is
 * first checked against the local database, and ActivityExamNew opens only if that id has
 * sub-entries. Whenever a screen opens, the current activity finishes.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.database.AppDatabaseHelper;

import ir.miteTor.padidehsun.Activities.ActivityExam;
import ir.miteTor.padidehsun.Activities.ActivityExamNew;
import ir.miteTor.padidehsun.R;

public class ExamCategoryClickListener implements View.OnClickListener {
    public final ExamCategoryAdapter adapter;
    public final int position;

    public ExamCategoryClickListener(ExamCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String name;
        int value;
        // This path skips the database check and sends the extra "type" with value 0.
        if (adapter.categories.get(position).id == -2)
        {
            intent = new Intent(adapter.activity, ActivityExam.class);
            name = "type";
            value = 0;
        }
        else
        {
            // A new helper is built on every tap. Its version comes from the dbVersion string
            // resource, and Integer.valueOf throws if that text is not a plain integer.
            if(new AppDatabaseHelper(adapter.activity, Integer.valueOf(adapter.activity.getString(R.string.dbVersion))).getSubAzmoons(adapter.categories.get(position).id).size() == 0)
            {
                Toast.makeText(adapter.activity, "سوالی وجود ندارد",Toast.LENGTH_SHORT).show();
                // Returning here skips finish, so with no sub-entries the user stays on this
                // screen and sees only the toast.
                return;
            }
            else
            {
                intent = new Intent(adapter.activity, ActivityExamNew.class);
                name = "id";
                value = adapter.categories.get(position).id;
            }
        }
        intent.putExtra(name, value);
        adapter.activity.startActivity(intent);
        // Runs after startActivity, so the new screen is already requested when this list closes.
        adapter.activity.finish();
    }
}
