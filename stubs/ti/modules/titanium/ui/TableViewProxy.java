/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. A table view: its rows, and a user's tap on one of them.
 */
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableViewProxy extends ViewProxy
{
    private List<Object> rows = new ArrayList<>();

    public TableViewProxy()
    {
        super("TableView");
        method("setData", args -> {
            rows = new ArrayList<>((List<?>) args[0]);
            return null;
        });
    }

    public List<Object> getData()
    {
        return rows;
    }

    /** A user's tap on row index. */
    public void click(int index)
    {
        fireEvent("click", Map.of("row", rows.get(index), "index", index));
    }
}
