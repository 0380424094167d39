/*
 * Sends the entered code for the community passed in the arguments and, only if the server accepts
 * it, asks to join that community, so the two calls run one after the other from the join button.
 * Each callback returns early when the fragment's view is gone. When the join succeeds, the
 * community from the response is added to App.data's joined list, the keyboard is hidden and the
 * screen is popped.
 */
package com.zenredor.menu.swipe.Community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Joins a password-protected community (argument "BUNDLE_CONTAINER"): the code the user enters
 * unlocks it, then it is joined. A wrong code shows the server's message and joins nothing.
 */
public class CommunityEnterCodeFragment extends BaseFragmentNew {

	private Container community;
	private EditText codeEt;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_community_enter_code;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		// Precondition: the arguments hold a Container under this key, since its name and id are
		// used at once and again later.
		community = (Container) getArguments().getSerializable("BUNDLE_CONTAINER");
		TextView title = (TextView) view.findViewById(R.id.community_enter_code_title);
		title.setText(community.getName());
		codeEt = (EditText) view.findViewById(R.id.community_enter_code_et);
		Button joinBtn = (Button) view.findViewById(R.id.community_enter_code_btn);
		joinBtn.setText(App.data.getTranslation().communitiesCommunitiesJoinButtonJoin);
		joinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
			}
		});
		FontContainer.setFont(App.latoBold, title, joinBtn);
		FontContainer.setFont(App.latoRegular, codeEt);
	}

	private void unlock() {
		// The code goes as the single field "code" of the body, taken exactly as typed with no
		// check before sending.
		RetrofitApi.getInstance().getApiInterface().postContainerCode(community.getId(), Collections.singletonMap("code", codeEt.getText().toString()))
				.enqueue(new Callback<BaseModel<Container>>() {
					@Override
					public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
						// The answer can arrive after the user has left; with no view, nothing is
						// shown and no join is started.
						if (getView() == null) return;
						if (!response.isSuccessful()) {
							// A refused code ends here, so join() runs only after a successful
							// unlock.
							showAndLogError(new HttpException(response));
							return;
						}
						join();
					}

					@Override
					public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
						if (getView() != null) showAndLogError(t);
					}
				});
	}

	private void join() {
		RetrofitApi.getInstance().getApiInterface().putContainerJoin(community.getId()).enqueue(new Callback<BaseModel<Container>>() {
			@Override
			public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
				if (getView() == null) return;
				if (!response.isSuccessful()) {
					showAndLogError(new HttpException(response));
					return;
				}
				// The community added is the server's copy from the join answer, not the argument.
				App.data.getUserJoinedContainers().add(response.body().data);
				hideKeyboard();
				getMainFragmentActivity().popBackStack();
			}

			@Override
			public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
				if (getView() != null) showAndLogError(t);
			}
		});
	}
}
