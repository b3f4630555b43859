/*
 * Immutable arguments for the reply editor, pairing the scene reply with the index of the text to
 * edit; the index is not checked against the reply's texts.
 */
package editing;

import com.xiaomi.aiasst.service.aicall.settings.reply.scene.CommonSceneReply;

/**
 * The scene reply being edited and the index of the reply text inside it.
 */
public class EditReplyArgs {
    public final CommonSceneReply reply;
    public final int position;

    public EditReplyArgs(CommonSceneReply reply, int position) {
        this.reply = reply;
        this.position = position;
    }
}
