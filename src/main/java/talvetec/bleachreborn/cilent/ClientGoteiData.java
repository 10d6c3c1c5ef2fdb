package talvetec.bleachreborn.cilent;

import talvetec.bleachreborn.bleach.GoteiData;

/** The client's copy of the Gotei roster, replaced by each GoteiMessage. */
public final class ClientGoteiData {
    private static GoteiData data = new GoteiData();

    private ClientGoteiData() {}

    public static GoteiData get() {
        return data;
    }

    public static void set(GoteiData gotei) {
        data = gotei;
    }
}
