package tv.dradaro.app.android.data.remote
