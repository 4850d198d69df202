package app.ui.action;

import m.b.a.a.g_2;
import m.b.a.i.a;

public class PlaceholdersProcessor extends a {
    @Override
    public String a(String str, g_2 obj) {
        String notifierCaption = super.a(str, obj);
        String remote = "";
        if (!obj.g.isEmpty()) {
            remote = (String) obj.g.get(0).d_4.get("multipartRemoteFileName");
        }
        notifierCaption = notifierCaption.replace("[[FILENAME]]", remote);
        return notifierCaption;
    }
}
