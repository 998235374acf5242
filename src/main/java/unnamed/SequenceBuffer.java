package unnamed;

public class SequenceBuffer
{
	int capacity = 11;
	int[] ids = new int[capacity];
	String[] senders = new String[capacity];

	MessagePart[] parts; 

    public boolean isSequenceConsistent()
    {
        int id = ids[1];
        String sender = senders[1];
        if(id <= 0)
        {
            return false;
        }
        boolean consistent = true;
		int index = 1;
        while(index <= id)
        {
            if(id != ids[index])
            {
                consistent = false;
                break;
            }
            if(sender.compareTo(senders[index]) != 0)
            {
                consistent = false;
                break;
            }
			index++;
            if(id >= capacity)
            {
                MessageHistory.getInstance().addAlert("MsgSequencing Unexpected SMS received:", String.valueOf(id));
                consistent = false;
                break;
            }
        }
        return consistent;
    }

	public void store(int id, int part, String sender, byte[] payload)
	{
		if(id < 0 || id >= capacity)
		{
			return;
		}
		ids[id] = part;
		senders[id] = sender;
		parts[id].data = payload;
	}

	public void reset()
	{
		for(int i = 1; i < capacity; i++)
			ids[i] = 0;
	}

	public SequenceBuffer()
	{
		parts = new MessagePart[capacity];
		for(int i = 0; i < capacity; i++)
		{
			parts[i] = new MessagePart(this);
		}
	}
}
