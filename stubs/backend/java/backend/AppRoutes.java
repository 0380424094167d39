// Stand-in for the app's REST server (see BackendServer): the routes of each area, under /1 (versioned
// API) and / (non-versioned), registered here one line per area.
package backend;

public final class AppRoutes {
	private AppRoutes() {
	}

	static void register(BackendServer s) {
		ConfigRoutes.register(s);
		LoginRoutes.register(s);
		FeedRoutes.register(s);
		WhiteLabelRoutes.register(s);
		SocialRoutes.register(s);
		ProgramRoutes.register(s);
		NotificationRoutes.register(s);
		SwipeRoutes.register(s);
		ChatRoutes.register(s);
		ScanRoutes.register(s);
		MeetingRoutes.register(s);
		OnboardingRoutes.register(s);
		CommunityRoutes.register(s);
		MoreRoutes.register(s);
		ProfileRoutes.register(s);
		FileRoutes.register(s);
	}
}
