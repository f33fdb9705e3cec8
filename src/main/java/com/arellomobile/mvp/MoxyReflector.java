/*
 * Looks up objects by class in three static tables that are filled once: a view-state provider for
 * each presenter class, a one-element binder list for each view class (activities, fragments,
 * dialog fragments and a service), and one shared strategy instance for each strategy class. The
 * static initializers fill the tables, and nothing writes to them afterwards, so the three public
 * lookups only read. Each lookup matches the exact Class object and returns null when nothing is
 * registered for it. Callers get plain Object values and must cast them to the type they expect.
 */
package com.arellomobile.mvp;

import com.garmevex.base.mvp.strategies.RemoveEndTagStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.dradaro.app.android.service.video_service.VideoService;
import tv.dradaro.app.android.service.video_service.VideoService$$PresentersBinder;
import tv.dradaro.app.android.service.video_service.VideoServicePresenter;
import tv.dradaro.app.android.service.video_service.VideoServicePresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.account.AccountDialogFragment;
import tv.dradaro.app.android.ui.screens.account.AccountDialogFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.account.AccountPresenter;
import tv.dradaro.app.android.ui.screens.account.AccountPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.assignments.AssignmentActivity;
import tv.dradaro.app.android.ui.screens.assignments.AssignmentActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.assignments.AssignmentPresenter;
import tv.dradaro.app.android.ui.screens.assignments.AssignmentPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodeActivity;
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodeActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodePresenter;
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodePresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.category_subcategory.CategorySubCategoryFragment;
import tv.dradaro.app.android.ui.screens.category_subcategory.CategorySubCategoryFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.category_subcategory.CategorySubCategoryPresenter;
import tv.dradaro.app.android.ui.screens.category_subcategory.CategorySubCategoryPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.category_subcategory.category.CategoryFragment;
import tv.dradaro.app.android.ui.screens.category_subcategory.category.CategoryFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.category_subcategory.category.CategoryPresenter;
import tv.dradaro.app.android.ui.screens.category_subcategory.category.CategoryPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.courses.CoursesFragment;
import tv.dradaro.app.android.ui.screens.courses.CoursesFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.courses.CoursesPresenter;
import tv.dradaro.app.android.ui.screens.courses.CoursesPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountActivity;
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountPresenter;
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.dashboard.DashboardFragment;
import tv.dradaro.app.android.ui.screens.dashboard.DashboardFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.dashboard.DashboardPresenter;
import tv.dradaro.app.android.ui.screens.dashboard.DashboardPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.downloads.DownloadsFragment;
import tv.dradaro.app.android.ui.screens.downloads.DownloadsFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.downloads.DownloadsPresenter;
import tv.dradaro.app.android.ui.screens.downloads.DownloadsPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.login.LoginDialogFragment;
import tv.dradaro.app.android.ui.screens.login.LoginDialogFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.login.LoginPresenter;
import tv.dradaro.app.android.ui.screens.login.LoginPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.main.MainActivity;
import tv.dradaro.app.android.ui.screens.main.MainActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.main.MainPresenter;
import tv.dradaro.app.android.ui.screens.main.MainPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.membership.MembershipDialogFragment;
import tv.dradaro.app.android.ui.screens.membership.MembershipDialogFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.membership.MembershipPresenter;
import tv.dradaro.app.android.ui.screens.membership.MembershipPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.search.SearchActivity;
import tv.dradaro.app.android.ui.screens.search.SearchActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.search.SearchPresenter;
import tv.dradaro.app.android.ui.screens.search.SearchPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivity;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivityPresenter;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivityPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryFragment;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryFragment$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryFragmentPresenter;
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryFragmentPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.video.VideoActivity;
import tv.dradaro.app.android.ui.screens.video.VideoActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.video.VideoPresenter;
import tv.dradaro.app.android.ui.screens.video.VideoPresenter$$ViewStateProvider;
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity;
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity$$PresentersBinder;
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupPresenter;
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupPresenter$$ViewStateProvider;

/**
 * Final and all-static, with no per-instance state. All writes happen during class initialization,
 * which the JVM completes before any thread can call these methods, so the unsynchronized HashMap
 * reads see the filled tables.
 */
public final class MoxyReflector {

	/**
	 * Maps each presenter class to its provider. Values are stored as Object, but getViewState
	 * casts each one to ViewStateProvider, so anything put here must be one. The declaration must
	 * stay above the static block that fills it, because the compiler rejects using the field
	 * there before it is declared.
	 */
	private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();

	static {
		// One provider per presenter class. A second put with the same key would silently replace
		// the first, since HashMap keeps the last value.
		sViewStateProviders.put(VideoServicePresenter.class, new VideoServicePresenter$$ViewStateProvider());
		sViewStateProviders.put(AccountPresenter.class, new AccountPresenter$$ViewStateProvider());
		sViewStateProviders.put(AssignmentPresenter.class, new AssignmentPresenter$$ViewStateProvider());
		sViewStateProviders.put(AuthWithCodePresenter.class, new AuthWithCodePresenter$$ViewStateProvider());
		sViewStateProviders.put(CategorySubCategoryPresenter.class, new CategorySubCategoryPresenter$$ViewStateProvider());
		sViewStateProviders.put(CategoryPresenter.class, new CategoryPresenter$$ViewStateProvider());
		sViewStateProviders.put(CoursesPresenter.class, new CoursesPresenter$$ViewStateProvider());
		sViewStateProviders.put(CreateAccountPresenter.class, new CreateAccountPresenter$$ViewStateProvider());
		sViewStateProviders.put(DashboardPresenter.class, new DashboardPresenter$$ViewStateProvider());
		sViewStateProviders.put(DownloadsPresenter.class, new DownloadsPresenter$$ViewStateProvider());
		sViewStateProviders.put(LoginPresenter.class, new LoginPresenter$$ViewStateProvider());
		sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
		sViewStateProviders.put(MembershipPresenter.class, new MembershipPresenter$$ViewStateProvider());
		sViewStateProviders.put(SearchPresenter.class, new SearchPresenter$$ViewStateProvider());
		sViewStateProviders.put(SubCategoryActivityPresenter.class, new SubCategoryActivityPresenter$$ViewStateProvider());
		sViewStateProviders.put(SubCategoryFragmentPresenter.class, new SubCategoryFragmentPresenter$$ViewStateProvider());
		sViewStateProviders.put(VideoPresenter.class, new VideoPresenter$$ViewStateProvider());
		sViewStateProviders.put(VideoGroupPresenter.class, new VideoGroupPresenter$$ViewStateProvider());
	}

	/**
	 * Maps each view class to a list of binder objects. Each list comes from Arrays.asList, so it
	 * is fixed-size: add or remove throws UnsupportedOperationException. The same list object is
	 * handed to every caller.
	 */
	private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

	static {
		// Every entry wraps a single binder in a one-element array; for example, the VideoService
		// key maps to a list of size 1 holding a VideoService$$PresentersBinder.
		sPresenterBinders.put(VideoService.class, Arrays.asList(new Object[]{new VideoService$$PresentersBinder()}));
		sPresenterBinders.put(AccountDialogFragment.class, Arrays.asList(new Object[]{new AccountDialogFragment$$PresentersBinder()}));
		sPresenterBinders.put(AssignmentActivity.class, Arrays.asList(new Object[]{new AssignmentActivity$$PresentersBinder()}));
		sPresenterBinders.put(AuthWithCodeActivity.class, Arrays.asList(new Object[]{new AuthWithCodeActivity$$PresentersBinder()}));
		sPresenterBinders.put(CategorySubCategoryFragment.class, Arrays.asList(new Object[]{new CategorySubCategoryFragment$$PresentersBinder()}));
		sPresenterBinders.put(CategoryFragment.class, Arrays.asList(new Object[]{new CategoryFragment$$PresentersBinder()}));
		sPresenterBinders.put(CoursesFragment.class, Arrays.asList(new Object[]{new CoursesFragment$$PresentersBinder()}));
		sPresenterBinders.put(CreateAccountActivity.class, Arrays.asList(new Object[]{new CreateAccountActivity$$PresentersBinder()}));
		sPresenterBinders.put(DashboardFragment.class, Arrays.asList(new Object[]{new DashboardFragment$$PresentersBinder()}));
		sPresenterBinders.put(DownloadsFragment.class, Arrays.asList(new Object[]{new DownloadsFragment$$PresentersBinder()}));
		sPresenterBinders.put(LoginDialogFragment.class, Arrays.asList(new Object[]{new LoginDialogFragment$$PresentersBinder()}));
		sPresenterBinders.put(MainActivity.class, Arrays.asList(new Object[]{new MainActivity$$PresentersBinder()}));
		sPresenterBinders.put(MembershipDialogFragment.class, Arrays.asList(new Object[]{new MembershipDialogFragment$$PresentersBinder()}));
		sPresenterBinders.put(SearchActivity.class, Arrays.asList(new Object[]{new SearchActivity$$PresentersBinder()}));
		sPresenterBinders.put(SubCategoryActivity.class, Arrays.asList(new Object[]{new SubCategoryActivity$$PresentersBinder()}));
		sPresenterBinders.put(SubCategoryFragment.class, Arrays.asList(new Object[]{new SubCategoryFragment$$PresentersBinder()}));
		sPresenterBinders.put(VideoActivity.class, Arrays.asList(new Object[]{new VideoActivity$$PresentersBinder()}));
		sPresenterBinders.put(VideoGroupActivity.class, Arrays.asList(new Object[]{new VideoGroupActivity$$PresentersBinder()}));
	}

	/**
	 * Maps each strategy class to one instance of that class, created here once. Every caller
	 * asking for the same strategy class gets the same object, so anything that object stores is
	 * shared among them.
	 */
	private static Map<Class<?>, Object> sStrategies = new HashMap<>();

	static {
		// Each key is the class of its own value, so getStrategy(AddToEndStrategy.class) yields an
		// AddToEndStrategy.
		sStrategies.put(RemoveEndTagStrategy.class, new RemoveEndTagStrategy());
		sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
		sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
		sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
	}

	/**
	 * Returns whatever the presenter's registered provider produces, or null for a class with no
	 * entry.
	 */
	public static Object getViewState(Class<?> clazz) {
		// The lookup uses Class equality, which is identity, so a class that was never put in the
		// table gets null even if it extends one that was. The cast throws ClassCastException if
		// the stored value is not a ViewStateProvider.
		ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(clazz);
		// A null argument and an unregistered class both end here, because no null key is ever
		// stored, so callers must handle a null result.
		if(viewStateProvider == null) return null;
		// The provider is asked again on every call; whether it hands back a fresh view state each
		// time is up to the provider.
		return viewStateProvider.getViewState();
	}

	/**
	 * Returns the shared list registered for the exact view class. For example, MainActivity.class
	 * yields a one-element list holding a MainActivity$$PresentersBinder, while String.class or
	 * null yields null.
	 */
	public static List<Object> getPresenterBinders(Class<?> clazz) {
		// No copy is made, so a caller's set() on the returned list changes it for every later
		// caller of the same class.
		return sPresenterBinders.get(clazz);
	}

	/**
	 * Returns the single shared instance for a strategy class. A class that is not registered gets
	 * null, even if it extends a registered one.
	 */
	public static Object getStrategy(Class<?> clazz) {
		// Nothing is created here, so repeated calls with the same class return the very same
		// object.
		return sStrategies.get(clazz);
	}
}
