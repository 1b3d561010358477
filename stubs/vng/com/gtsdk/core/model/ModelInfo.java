/*
 * Stand-in for VNG GTSDK's model base (vng.com.gtsdk.core.model.ModelInfo): a model is built from
 * its JSON text and written back with toJson(), which Utils.saveModel keeps.
 */
package vng.com.gtsdk.core.model;

public class ModelInfo
{
    private final String json;

    public ModelInfo(String json)
    {
        this.json = json;
    }

    public String toJson()
    {
        return json;
    }
}
