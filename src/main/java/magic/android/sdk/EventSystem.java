/*
 * Holds one lazily created shared instance with a list of listeners. onReceiveEvent passes each
 * code and string straight to every registered listener on the caller's thread, in the order they
 * were added.
 */
package magic.android.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSystem
{
	private static EventSystem instance;

	private String tempKey = "";

	private Thread _onlineThread = null;

	public interface EventOnlineParamsListener {

		public void onFetchConfig(String content);
	}

	public interface EventListener
	{
		public void onReceiveEvent(int code, String param);
	}

    private List<EventListener> _arr_listener = new ArrayList<EventListener>();

    public static EventSystem getInstance()
    {
        if(instance == null)
        {
            instance = new EventSystem();
        }
        return instance;
    }

    public void addEventListener(EventListener l)
    {
        _arr_listener.add(l);
    }

    /**
     * A listener added twice is called twice, and no method here removes a listener.
     */
    public void onReceiveEvent(int code, String param)
    {
        for(EventListener l : _arr_listener)
        {
            l.onReceiveEvent(code, param);
        }
    }

	private Map<String, EventOnlineParamsListener> _dic_onlineListener = new HashMap<String, EventOnlineParamsListener>();
}
