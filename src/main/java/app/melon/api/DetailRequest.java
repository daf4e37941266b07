/*
 * Typed request for one GameArchive from the detail endpoint; setDetailId puts the id into params.
 */
package app.melon.api;

import app.model.GameArchive;
import app.net.request.TypedRequest;

public class DetailRequest extends TypedRequest<GameArchive> {
    @Override
    public String getPath() {
        return "tool/melon/detail";
    }

    public void setDetailId(String detailId) {
        params.id = detailId;
    }
}
